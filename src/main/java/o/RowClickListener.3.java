package o;

import android.view.View;

import com.prirero.android.eventlist.data.EventRowInfo;

/**
 * Forwards a row click to the owning adapter with this row's info and the clicked view.
 */
public final class RowClickListener implements View.OnClickListener {
    private EventRowAdapter owner;
    private int position;
    private EventRowInfo info;

    public RowClickListener(EventRowAdapter ownerAdapter, int position, EventRowInfo info) {
        this.owner = ownerAdapter;
        this.position = position;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        owner.onRowClicked(info, v);
    }
}
