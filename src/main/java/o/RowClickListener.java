/*
 * Click listener that ignores the view and forwards its listener and the row info captured at
 * construction to RowActionDispatcher.dispatch.
 */
package o;

import android.view.View;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

public final class RowClickListener implements View.OnClickListener {

    private RowActionDispatcher.Listener listener;

    private BaseRowInfo info;

    public RowClickListener(RowActionDispatcher.Listener listener, BaseRowInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public final void onClick(View view) {
        RowActionDispatcher.dispatch(listener, info);
    }
}
