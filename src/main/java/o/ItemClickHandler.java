package o;

import com.prirero.android.adapters.recyclerviews.ListRecyclerAdapter;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

public final class ItemClickHandler implements ListRecyclerAdapter.OnItemClickListener {

    private EventSource eventSource;

    @Override
    public final void onItemClick(BaseRowInfo rowInfo) {
        // Runs the row's events through the event bus, which is fetched again on every click.
        eventSource.getEventBus().executeEvents(rowInfo.events);
    }

    public ItemClickHandler(EventSource eventSource) {
        this.eventSource = eventSource;
    }
}
