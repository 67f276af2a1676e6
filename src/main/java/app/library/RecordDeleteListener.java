/*
 * Deletes a record's file when its delete button is clicked. It then rebuilds the dialog's list
 * from disk, so the removed file disappears and the empty text shows once none remain.
 */
package app.library;

import android.view.View;

public class RecordDeleteListener implements View.OnClickListener{

    public final RecordFile record;
    public final RecordAdapter adapter;

    public RecordDeleteListener(RecordAdapter adapter, RecordFile record){
        this.adapter=adapter;
       this.record=record;
    }

    @Override
    public void onClick(View v) {
        // The list is not edited entry by entry. It is rebuilt from the folder below, so it shows
        // whatever is actually on disk after the delete.
        record.file.delete();

        adapter.dialog.adapter.clear();
        adapter.dialog.adapter.notifyDataSetChanged();

        adapter.dialog.records = adapter.dialog.loadRecords();

        adapter.dialog.adapter.addAll(adapter.dialog.records);
        adapter.dialog.adapter.notifyDataSetChanged();
        adapter.dialog.adapter.notifyDataSetChanged();
        adapter.dialog.listView.invalidateViews();
        // Same empty-state rule as RecordListDialog. Deleting the last record swaps the list for the empty text.
        if (adapter.dialog.records.size() > 0) {
            adapter.dialog.emptyText.setVisibility(View.GONE);
            adapter.dialog.listView.setVisibility(View.VISIBLE);
        } else {
            adapter.dialog.emptyText.setVisibility(View.VISIBLE);
            adapter.dialog.listView.setVisibility(View.GONE);
        }
    }
}
