package app.library;

import android.view.View;

/**
 * One instance per bound row. It holds that row's record for the click.
 */
public class RecordPlayListener implements View.OnClickListener {

    public final RecordFile record;
    public final RecordAdapter adapter;

    public RecordPlayListener(RecordAdapter adapter, RecordFile record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        // z0 is called on the dialog before the file reaches the listener.
        adapter.dialog.z0(false, false);
        adapter.dialog.listener.onPlayRecord(record.file);
    }
}
