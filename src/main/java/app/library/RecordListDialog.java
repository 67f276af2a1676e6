/*
 * Shows the saved recordings from a folder under the public Music directory and passes the user's
 * action back to the hosting activity. onCreateDialog calls loadRecords, fills a RecordAdapter,
 * and shows the empty text when nothing is found. Each row's buttons then play, share or delete
 * its file, and a delete calls loadRecords again to refresh the list. The RecordActionCallback
 * taken from the activity in onAttach is told about playback and about cancellation.
 */
package app.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.joanzapata.android.QuickAdapter;

import com.telmelio.djmusicmixer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecordListDialog extends DialogFragment {

    public QuickAdapter<RecordFile> adapter;
    public AlertDialog.Builder builder;
    public View dialogView;
    /**
     * The list currently shown. RecordDeleteListener replaces it with a fresh loadRecords result
     * after each delete.
     */
    public List<RecordFile> records;
    public RecordActionCallback listener;
    public TextView emptyText;
    public ListView listView;

    public RecordListDialog() {
        // Required empty public constructor
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.diaglog_layout, null, false);
        emptyText = dialogView.findViewById(R.id.tvnoiteam);
        emptyText.setVisibility(View.GONE);
        dialogView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordListDialog.this.dismiss();
            }
        });
        listView = dialogView.findViewById(R.id.list);
        builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
        records = loadRecords();
        adapter = new RecordAdapter(this, getActivity(), R.layout.list_layout);

        if (records.size() > 0) {
            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        adapter.addAll(records);
        listView.setAdapter(adapter);

        builder.setView(dialogView);
        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The object returned by getActivity() must implement RecordActionCallback, or this cast throws
        // ClassCastException.
        listener = (RecordActionCallback) getActivity();
    }

    /**
     * Returns a new list on each call, read from the folder as it is at that moment. This is what
     * lets RecordDeleteListener refresh the view by calling it again.
     */
    public List<RecordFile> loadRecords() {
        List<RecordFile> records = new ArrayList<>();
        File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + "DJMusic_Mixer");
        // If the folder is absent, it is created along with any missing parents. If that fails,
        // listFiles below returns null.
        if (!path.exists()) {
            path.mkdirs();
        }

        File[] files = path.listFiles();
        // listFiles gives null when the folder could not be created or read; the list then stays
        // empty and the empty text shows.
        if (files != null) {
            for (File file : files) {
                // Only paths ending in .drm count as recordings. The match is case-sensitive, so a
                // file named take1.DRM is left out.
                if (file.getAbsolutePath().endsWith(".drm")) {
                    records.add(new RecordFile(file));
                }
            }
        }

        Collections.sort(records, new RecordComparator());

        return records;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.onCancelled();
    }
}
