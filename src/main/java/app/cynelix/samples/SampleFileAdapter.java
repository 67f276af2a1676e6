/*
 * Feeds an array of files to a ListView, showing each file's name in a file_row. Each row's delete
 * icon is wired to one shared click listener. Both the row and the icon carry the File as their
 * tag, so handlers can tell which file was picked. files starts empty and is replaced by callers,
 * who must also set clickListener before rows are built.
 */
package app.cynelix.samples;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmelio.djmusicmixer.R;

import java.io.File;

public class SampleFileAdapter extends BaseAdapter {
    public File[] files;
    public LayoutInflater inflater;

    public View.OnClickListener clickListener;

    public SampleFileAdapter(LayoutInflater inflater) {
        files = new File[]{};
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return files.length;
    }

    @Override
    public Object getItem(int position) {
        return files[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row is reused as it is, and only a missing one is inflated, without a parent.
        if (null == v) {
            v = inflater.inflate(R.layout.file_row, null);
        }

        ImageView btnDelete = v.findViewById(R.id.btn_delete);

        // Sizes are scaled from a 1920x1080 design, multiplying before dividing to keep integer
        // precision. For example, a 1280x720 screen gives 1280*952/1920 = 634 by 720*140/1080 = 93
        // pixels.
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams
                (v.getResources().getDisplayMetrics().widthPixels * 952 / 1920, v.getResources().getDisplayMetrics().heightPixels * 140 / 1080);
        rowParams.setMargins(10, 10, 10, 10);
        rowParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout rowLayout = v.findViewById(R.id.layout);
        rowLayout.setLayoutParams(rowParams);

        // A focusable child inside a list row would take focus away from the row and stop the
        // ListView's item clicks, so the icon is made non-focusable.
        btnDelete.setFocusable(false);

        File file = files[position];
        TextView txtFilename = v.findViewById(R.id.filename);
        txtFilename.setText(file.getName());
        btnDelete.setTag(file);
        btnDelete.setOnClickListener(clickListener);
        v.setTag(file);
        return v;
    }

}
