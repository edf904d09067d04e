/*
 * Forwards a click on one event row to the owning adapter, passing that row's info and the clicked
 * view. The adapter decides what the click does.
 */
package o;

import android.view.View;

import com.prirero.android.eventlist.data.EventRowInfo;
import common.EventListAdapter;

public final class EventRowClickListener implements View.OnClickListener {
    private EventListAdapter owner;
    private int position;
    private EventRowInfo info;

    public EventRowClickListener(EventListAdapter ownerAdapter, int position, EventRowInfo info) {
        this.owner = ownerAdapter;
        this.position = position;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        owner.onEventClicked(info, v);
    }
}
