/*
 * Handles a click on a record's play button. It passes that record's file to the dialog's
 * RecordActionCallback so the activity can play it.
 */
package app.library;

import android.view.View;

public class RecordPlayListener implements View.OnClickListener {

    public final RecordFile record;
    public final RecordAdapter adapter;

    public RecordPlayListener(RecordAdapter adapter, RecordFile record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the file reaches the listener.
        adapter.dialog.dismiss();
        adapter.dialog.listener.onPlayRecord(record.file);
    }
}
