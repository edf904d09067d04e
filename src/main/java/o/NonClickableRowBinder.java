package o;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

public final class NonClickableRowBinder extends RowInflater {
    @Override
    public final void bindRow(BaseRowInflater.ViewHolder viewHolder, BaseRowInfo data) {
        super.bindRow(viewHolder, data);

        viewHolder.itemView.setClickable(false);
    }

}
