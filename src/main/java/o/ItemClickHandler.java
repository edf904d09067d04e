package o;

import com.prirero.android.adapters.recyclerviews.ListRecyclerAdapter;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

public final class ItemClickHandler implements ListRecyclerAdapter.OnItemClickListener {

    private BaseNavRenderer<?, ?> eventSource;

    @Override
    public final void onItemClick(BaseRowInfo rowInfo) {
        // Runs the doc's events for the row, rendered against the row's values, through the fragment.
        eventSource.handleNavEvents(eventSource.getNavDoc().getNavEventSpecs(), rowInfo.renderValues);
    }

    public ItemClickHandler(BaseNavRenderer<?, ?> eventSource) {
        this.eventSource = eventSource;
    }
}
