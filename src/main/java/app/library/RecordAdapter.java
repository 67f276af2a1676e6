/*
 * Binds each RecordFile to a row that shows its file name. The row's play, share and delete
 * buttons each get a listener that holds this adapter and the row's record.
 */
package app.library;

import android.content.Context;
import android.widget.TextView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import com.telmelio.djmusicmixer.R;

public class RecordAdapter extends QuickAdapter<RecordFile> {

    /**
     * Owning dialog. The listeners reach through it to dismiss it, to start the share activity, or
     * to reload the list after a delete.
     */
    public final RecordListDialog dialog;

    public RecordAdapter(RecordListDialog dialog,Context context, int layoutResource) {
        super(context, layoutResource);
        this.dialog =dialog;
    }

    @Override
    public void convert(BaseAdapterHelper holder, RecordFile record) {
        ((TextView)holder.getView(R.id. tv_name)).setText(record.name);
        holder. getView(R.id.btn_play_record).setOnClickListener(new RecordPlayListener(this,record));
        holder. getView(R.id.btn_share).setOnClickListener(new RecordShareListener(this,record));
        holder . getView(R.id.btn_delete).setOnClickListener(new RecordDeleteListener(this, record));
    }

}
