/*
 * Triggers paging for the blocks list. On every scroll it asks the holder's staggered layout
 * manager for the last visible position in each span. When one of them equals the adapter's final
 * index and that block has a next-page map, the map is passed to the fragment's loadMore. Scroll
 * events are ignored while the fragment reports busy.
 */
package o;

import androidx.recyclerview.widget.RecyclerView;

import com.prirero.android.adapters.recyclerviews.BlocksListRecyclerAdapter;
import com.prirero.android.models.block.BlockInfo;

import java.util.List;

public final class BlocksLoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private BlocksListRecyclerAdapter adapter;
    private BlocksListNavHolder holder;

    public BlocksLoadMoreScrollListener(BlocksListNavHolder holder, BlocksListRecyclerAdapter adapter) {
        super();
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (this.holder.fragment.isBusy()) {
            return;
        }
        try {
            List<BlockInfo<?, ?>> list = this.adapter.getList();
            int spanCount = this.holder.layoutManager.getSpanCount();
            int[] positions = new int[spanCount];
            this.holder.layoutManager.findLastVisibleItemPositions(positions);
            // Load the next page once the last item is visible in any span
            for (int i = 0; i < spanCount; i++) {
                int position = positions[i];
                // Example: with 20 items, spans reporting 17 and 19 mean only the second span
                // shows index 19, so loadMore runs once with that block's next page.
                if (position == this.adapter.getItemCount() - 1) {
                    BlockInfo<?, ?> blockInfo = list.get(position);
                    if (blockInfo.getNextPage() != null) {
                        this.holder.fragment.loadMore((java.util.Map<String, Object>) blockInfo.getNextPage());
                    }
                }
            }
        } catch (Exception e) {
            core.ExceptionLogger.log(e);
        }
    }
}
