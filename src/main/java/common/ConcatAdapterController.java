/*
 * Translates positions between a ConcatAdapter and the wrappers of its nested adapters, in both
 * directions. A change reported by a wrapper is shifted by the summed item counts of the wrappers
 * before it, then re-sent on the concat adapter. findWrapper walks the same list the other way,
 * turning a global position into a wrapper and a local position. The order of wrappers therefore
 * defines the global layout, and each wrapper's itemCount must be current when offsets are
 * computed. The merged state restoration policy is recomputed after a full data change or a nested
 * policy change.
 */
package common;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * Maps positions and change notifications between a {@link ConcatAdapter} and the wrappers of its
 * nested adapters.
 */
public final class ConcatAdapterController implements NestedAdapterWrapper.Callback {
    /**
     * Stable id storage chosen in the constructor from the config's stable id mode.
     */
    public final StableIdStorage stateRestorer;
    /**
     * Isolated or shared view type storage, selected by config.isolateViewTypes.
     */
    public final ViewTypeStorage listener;
    public final ConcatAdapter adapter;
    public final ConcatAdapter.Config.StableIdMode stableIdMode;

    /**
     * Wrappers in display order; each wrapper's global offset comes from its place in this list.
     */
    public List<NestedAdapterWrapper> wrappers = new ArrayList<>();
    public List<WeakReference<RecyclerView>> recyclerViews = new ArrayList<>();
    // maps each bound view holder to the wrapper that bound it
    public final IdentityHashMap<RecyclerView.ViewHolder, NestedAdapterWrapper> viewHolderToWrapper = new IdentityHashMap<>();
    /**
     * Shared result object that findWrapper hands out while its reused flag is false.
     */
    public ViewLookup reusableLookup = new ViewLookup();

    public ConcatAdapterController(ConcatAdapter adapter, ConcatAdapter.Config config) {
        this.adapter = adapter;
        if (config.isolateViewTypes) {
            this.listener = new ViewTypeStorage.IsolatedViewTypeStorage();
        } else {
            this.listener = new ViewTypeStorage.SharedViewTypeStorage();
        }
        this.stableIdMode = config.stableIdMode;
        // Each of the three known stable id modes gets its own storage; any other mode throws.
        if (config.stableIdMode == ConcatAdapter.Config.StableIdMode.NO_STABLE_IDS) {
            this.stateRestorer = new StableIdStorage.NoStableIdStorage();
        } else if (config.stableIdMode == ConcatAdapter.Config.StableIdMode.ISOLATED_STABLE_IDS) {
            this.stateRestorer = new StableIdStorage.IsolatedStableIdStorage();
        } else if (config.stableIdMode == ConcatAdapter.Config.StableIdMode.SHARED_STABLE_IDS) {
            this.stateRestorer = new StableIdStorage.SharedStableIdStorage();
        } else {
            throw new IllegalArgumentException("unknown stable id mode");
        }
    }

    /**
     * Not exactly a perfect function. We can hold a map to make this faster.
     */
    public final int getWrapperOffset(NestedAdapterWrapper nestedAdapterWrapper) {
        // Sums the itemCount of the wrappers before the target. With counts 3, 5 and 2, the third
        // wrapper's offset is 8. A wrapper not in the list gets the total of all counts.
        int offset = 0;
        for (NestedAdapterWrapper wrapper : wrappers) {
            if (wrapper == nestedAdapterWrapper) {
                return offset;
            }
            offset += wrapper.itemCount;
        }
        return offset;
    }

    @Override // common.NestedAdapterWrapper.Callback
    public final void onChanged() {
        // A full change is forwarded unchanged, then the policy is recomputed, because a
        // PREVENT_WHEN_EMPTY wrapper may have gained or lost all of its items.
        adapter.notifyDataSetChanged();
        RecyclerView.Adapter.StateRestorationPolicy newMergedPolicy = getMergedStateRestorationPolicy();
        if (newMergedPolicy != adapter.getStateRestorationPolicy()) {
            adapter.IconCompatParcelizer(newMergedPolicy);
        }
    }

    @Override // common.NestedAdapterWrapper.Callback
    public final void onItemRangeChanged(NestedAdapterWrapper nestedAdapterWrapper, int positionStart, int itemCount, Object payload) {
        // Adds the wrapper's offset to the local position: with offset 8, local position 1 becomes
        // global position 9.
        int i = getWrapperOffset(nestedAdapterWrapper);
        adapter.notifyItemRangeChanged(positionStart + i, itemCount, payload);
    }

    @Override // common.NestedAdapterWrapper.Callback
    public final void onItemRangeInserted(NestedAdapterWrapper nestedAdapterWrapper, int positionStart, int itemCount) {
        int i = getWrapperOffset(nestedAdapterWrapper);
        adapter.notifyItemRangeInserted(positionStart + i, itemCount);
    }

    @Override // common.NestedAdapterWrapper.Callback
    public final void onItemRangeRemoved(NestedAdapterWrapper nestedAdapterWrapper, int positionStart, int itemCount) {
        int i = getWrapperOffset(nestedAdapterWrapper);
        adapter.notifyItemRangeRemoved(positionStart + i, itemCount);
    }

    @Override // common.NestedAdapterWrapper.Callback
    public final void onItemRangeMoved(NestedAdapterWrapper nestedAdapterWrapper, int fromPosition, int toPosition) {
        int i = getWrapperOffset(nestedAdapterWrapper);
        // Both ends of a move lie in the same wrapper, so the same offset is added to each.
        adapter.notifyItemMoved(fromPosition + i, toPosition + i);
    }

    // Calculates the state restoration policy of the ConcatAdapter based on the nested adapters
    public RecyclerView.Adapter.StateRestorationPolicy getMergedStateRestorationPolicy() {
        // The first wrapper that blocks restoration decides the result: PREVENT, or
        // PREVENT_WHEN_EMPTY with zero items, yields PREVENT. ALLOW is returned only if no wrapper
        // blocks, including when the list is empty.
        for (NestedAdapterWrapper wrapper : wrappers) {
            RecyclerView.Adapter.StateRestorationPolicy policy = wrapper.adapter.getStateRestorationPolicy();
            if (policy == RecyclerView.Adapter.StateRestorationPolicy.PREVENT) {
                return RecyclerView.Adapter.StateRestorationPolicy.PREVENT;
            } else if (policy == RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                    && wrapper.itemCount == 0) {
                return RecyclerView.Adapter.StateRestorationPolicy.PREVENT;
            }
        }
        return RecyclerView.Adapter.StateRestorationPolicy.ALLOW;
    }

    public final ViewLookup findWrapper(int position) {
        final ViewLookup lookup;
        // The shared instance is returned only while reused is false, and is then marked as
        // reused. While that flag stays set, each call allocates a fresh lookup.
        if (reusableLookup.reused) {
            lookup = new ViewLookup();
        } else {
            lookup = reusableLookup;
            reusableLookup.reused = true;
        }
        int offset = position;
        // Subtracts each wrapper's count until the remainder falls inside a wrapper. With counts
        // 3, 5 and 2, position 4 leaves 1 after the first wrapper, so the result is the second
        // wrapper at local position 1.
        for (NestedAdapterWrapper wrapper : wrappers) {
            if (wrapper.itemCount > offset) {
                lookup.wrapper = wrapper;
                lookup.localPosition = offset;
                break;
            }
            offset -= wrapper.itemCount;
        }

        // A position at or beyond the total item count, or an empty wrapper list, leaves wrapper
        // unset and throws.
        if (lookup.wrapper != null) {
            return lookup;
        }
        throw new IllegalArgumentException("Cannot find wrapper for " + position);
    }

    /**
     * Returns the wrapper that bound the given view holder.
     */
    public final NestedAdapterWrapper getWrapper(RecyclerView.ViewHolder viewHolder) {
        // The map compares keys by identity, so only the exact holder instance that was bound
        // matches. An unknown holder throws instead of returning null.
        NestedAdapterWrapper result = viewHolderToWrapper.get(viewHolder);
        if (result != null) {
            return result;
        }
        throw new IllegalStateException("Cannot find wrapper for " + viewHolder
                + ", seems like it is not bound by this adapter: " + this);

    }

    @Override // common.NestedAdapterWrapper.Callback
    public final void onStateRestorationPolicyChanged() {
        // The concat adapter is updated only when the merged policy actually differs from its
        // current one.
        RecyclerView.Adapter.StateRestorationPolicy newMergedPolicy = getMergedStateRestorationPolicy();
        if (newMergedPolicy != adapter.getStateRestorationPolicy()) {
            adapter.IconCompatParcelizer(newMergedPolicy);
        }
    }
    /**
     * Result of a position lookup: the wrapper holding the position and the position within it.
     * A single instance is reused while it is not marked as in use.
     */
    public static final class ViewLookup {
        public NestedAdapterWrapper wrapper;
        public int localPosition;
        /**
         * Set by findWrapper when the shared instance is handed out.
         */
        public boolean reused = false;

        ViewLookup() {
        }
    }
}
