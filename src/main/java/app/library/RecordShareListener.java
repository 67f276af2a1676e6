/*
 * Shares one recording. FileProvider turns the file into a content URI, which an ACTION_SEND
 * intent carries as an audio stream.
 */
package app.library;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

public class RecordShareListener implements View.OnClickListener {
    public final RecordFile record;
    public final RecordAdapter adapter;

    public RecordShareListener(RecordAdapter adapter, RecordFile record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        // The package name is used as the authority, so it must match a declared FileProvider
        // whose paths cover the file. A file outside those paths makes getUriForFile throw
        // IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(adapter.dialog.getActivity(),
                adapter.dialog.getActivity().getPackageName(), record.file);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("audio/mp3");

        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

        adapter.dialog.startActivity(shareIntent);
    }
}
