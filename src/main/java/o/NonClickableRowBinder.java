/*
 * Binds a row's titles through the base inflater, then makes the row view non-clickable.
 */
package o;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

public final class NonClickableRowBinder extends BaseRowInflater<BaseRowInflater.RowHolder, BaseRowInfo> {
    @Override
    public final void bindTitles(BaseRowInflater.RowHolder viewHolder, BaseRowInfo data) {
        super.bindTitles(viewHolder, data);

        // Comes after super.bindTitles, so it is the last clickability setting made here.
        viewHolder.itemView.setClickable(false);
    }

}
