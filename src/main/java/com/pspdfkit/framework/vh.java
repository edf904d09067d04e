/*
 * Shows a tree of outline items as a flat, indented RecyclerView list whose rows can be expanded,
 * collapsed and filtered by title. The constructor turns the items into OutlineNode trees on a
 * background scheduler and records every node in allNodes. Back on the main thread, when the
 * search string is empty, it passes the row list and the per-node hidden lists to the inherited a
 * method, then runs filter and fires onLoaded. filter looks through allNodes for a
 * case-insensitive title match and shows the matches with their ancestors, setting the shared
 * filtering flag that blocks expand clicks until updateItems shows allNodes again. Row type 0 is
 * for nodes that have children or are expanded, and type 1 is for leaves.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.annotations.actions.ActionType;
import com.prirero.copaa17.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import o.AndroidCompositionLocals_androidKt$LocalConfiguration$1;
import o.CompositionLocalsKt$LocalTextInputService$1;
import o.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver;
import o.calloc;
import o.getContentType;
import o.getKeyType;
import o.getTrimPathStart;
import o.isArrayType;
import o.isThrowable;
import o.resetInternal;
import o.setIsRecyclable;

public class vh extends uh {
    private final LayoutInflater inflater;
    /**
     * Every node built by loadOutline, in depth-first pre-order, because collectNodes adds a node
     * before recursing into its children. It is filled on the background scheduler and later read
     * by filter and updateItems.
     */
    private ArrayList<OutlineNode> allNodes;
    private final RecyclerView recyclerView;
    private final OnItemClickListener itemClickListener;
    private final OnFilterResultListener filterListener;
    private final OnLoadedListener loadListener;
    /**
     * Set by a successful compareAndSet in the expand click handler and cleared by that
     * animation's end Runnable, so only one expand or collapse runs at a time.
     */
    private final AtomicBoolean animating;
    /**
     * Stays false until setShowPageNumbers is called, so getPageLabel falls back to the computed
     * page number.
     */
    private boolean showPageNumbers;
    private final int indentWidth;
    /**
     * Read only when a holder is created, so a later setIconTint call affects only new holders; 0
     * means the icon drawable is left untouched.
     */
    private int iconTint = 0;
    /**
     * Set to true inside filter's background callable and back to false only in updateItems; the
     * click handler and onBindViewHolder read it to block expand clicks.
     */
    private boolean filtering = false;
    /**
     * Null until the first non-empty filter call; each filter call first passes the previous value
     * to c.a.
     */
    private isArrayType searchDisposable;
    /**
     * Stays 0 until setDefaultTextColor is called; bindItem uses it in place of an element colour
     * equal to Color.BLACK.
     */
    private int defaultTextColor;
    public vh(
        Context context,
        List<getTrimPathStart> outlineItems,
        final RecyclerView listView,
        OnItemClickListener itemClickListener,
        OnFilterResultListener filterListener,
        OnLoadedListener loadListener,
        String searchString
    ) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        indentWidth = uf.a(context, 16);
        recyclerView = listView;
        this.itemClickListener = itemClickListener;
        this.filterListener = filterListener;
        this.loadListener = loadListener;
        animating = new AtomicBoolean(false);
        allNodes = new ArrayList<>();
        // Called last, after every final field is assigned, because its result callback uses the
        // listeners and allNodes. It returns before the outline is built, and onLoaded fires
        // later.
        loadOutline(outlineItems, searchString);
    }

    private void loadOutline(final List<getTrimPathStart> items, final String searchString) {
        // Nothing in the callable runs until the chain is subscribed further down, so creating
        // source does no work by itself.
        final getKeyType<AndroidCompositionLocals_androidKt$LocalConfiguration$1<ArrayList<OutlineNode>, HashMap<OutlineNode, List<OutlineNode>>>> source = getKeyType.AudioAttributesCompatParcelizer(new Callable<AndroidCompositionLocals_androidKt$LocalConfiguration$1<ArrayList<OutlineNode>, HashMap<OutlineNode, List<OutlineNode>>>>() {
            @Override
            public AndroidCompositionLocals_androidKt$LocalConfiguration$1<ArrayList<OutlineNode>, HashMap<OutlineNode, List<OutlineNode>>> call() {
                // Despite its name, this list first receives every node, because collectNodes adds
                // each one; the loop below then removes the nodes that sit under a node whose
                // element.read is false.
                ArrayList<OutlineNode> rootNodes = new ArrayList<>();
                HashMap<OutlineNode, List<OutlineNode>> expandedNodes = new HashMap<>();
                for (int i = 0; i < items.size(); i++) {
                    collectNodes(new OutlineNode(items.get(i), 0, null), rootNodes);
                }
                // Walking allNodes backwards handles the deepest nodes before their ancestors.
                // Example: A has children B and C, and B has child D, so the order is A, B, D, C.
                // When B is reached, D is removed and B gets a count of 1, which makes it
                // expanded. When A is reached, B and C are removed, B's children are skipped
                // because B is now expanded, and A gets a count of 2. rootNodes ends up as [A],
                // with the map holding B→[D] and A→[B, C].
                for (int j = allNodes.size() -1; j >= 0; j--) {
                    OutlineNode currentNode = allNodes.get(j);
                    if (!currentNode.element.read && currentNode.getChildren() != null && !currentNode.getChildren().isEmpty()) {
                        List<OutlineNode> nodesToRemove = new ArrayList<>();
                        List<OutlineNode> stack = new ArrayList<>();
                        // add children to stack
                        for (int k = currentNode.getChildren().size() - 1; k >= 0; k--) {
                            stack.add(currentNode.getChildren().get(k));
                        }
                        int visibleCount = 0;
                        while (!stack.isEmpty()) {
                            OutlineNode stackNode = stack.remove(stack.size() - 1);
                            nodesToRemove.add(stackNode);
                            visibleCount++;
                            // Children are pushed only for a node that is not yet expanded. A node
                            // already handled earlier in this loop keeps its descendants in its
                            // own map entry, so they are not counted twice.
                            if (stackNode.getChildren() != null && !stackNode.getChildren().isEmpty() && !stackNode.isExpanded()) {
                                for (int k = stackNode.getChildren().size() - 1; k >= 0; k--) {
                                    stack.add(stackNode.getChildren().get(k));
                                }
                            }
                            // The removal uses OutlineNode.equals, which compares depth, element
                            // and parent.
                            rootNodes.remove(stackNode);
                        }
                        expandedNodes.put(currentNode, nodesToRemove);
                        currentNode.setVisibleCount(visibleCount);
                    }
                }
                return new AndroidCompositionLocals_androidKt$LocalConfiguration$1<>(rootNodes, expandedNodes);
            }

            private void collectNodes(OutlineNode node, ArrayList<OutlineNode> nodes) {
                allNodes.add(node);
                nodes.add(node);
                for (OutlineNode childNode : node.getChildren()) {
                    collectNodes(childNode, nodes);
                }
            }
        });
        // build the nodes off the main thread and deliver the result on the main thread
        getContentType scheduler = com.pspdfkit.framework.b.q().a();
        calloc.RemoteActionCompatParcelizer(scheduler, "scheduler is null");
        getKeyType<AndroidCompositionLocals_androidKt$LocalConfiguration$1<ArrayList<OutlineNode>, HashMap<OutlineNode, List<OutlineNode>>>> subscribedSource = new SingleSubscribeOn<>(source, scheduler);
        isThrowable subscribeHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.initViewTreeOwners;
        // Each time the static hook is non-null, the Single is passed through read and cast, so a
        // set hook is applied both after SingleSubscribeOn and after SingleObserveOn.
        getKeyType<AndroidCompositionLocals_androidKt$LocalConfiguration$1<ArrayList<OutlineNode>, HashMap<OutlineNode, List<OutlineNode>>>> hookedSubscribedSource = subscribeHook != null
                ? (getKeyType<AndroidCompositionLocals_androidKt$LocalConfiguration$1<ArrayList<OutlineNode>, HashMap<OutlineNode, List<OutlineNode>>>>) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(subscribeHook,
                subscribedSource) : subscribedSource;
        getContentType mainThreadScheduler = AndroidSchedulers.write();
        calloc.RemoteActionCompatParcelizer(mainThreadScheduler, "scheduler is null");
        getKeyType<AndroidCompositionLocals_androidKt$LocalConfiguration$1<ArrayList<OutlineNode>, HashMap<OutlineNode, List<OutlineNode>>>> observedSource = new SingleObserveOn<>(hookedSubscribedSource, mainThreadScheduler);
        isThrowable observeHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.initViewTreeOwners;
        (observeHook != null
                ? (getKeyType<AndroidCompositionLocals_androidKt$LocalConfiguration$1<ArrayList<OutlineNode>, HashMap<OutlineNode, List<OutlineNode>>>>) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(observeHook,
                observedSource) : observedSource).AudioAttributesCompatParcelizer(result -> {
            // isEmpty is called on searchString, so it must be non-null. With a non-empty string
            // the full rows are not handed to a here, and filter supplies the rows instead.
            if (searchString.isEmpty()) a(result.write, result.RemoteActionCompatParcelizer);
            // An empty string makes filter report false and return at once, so loading always ends
            // with one filter result before onLoaded.
            filter(searchString);
            loadListener.onLoaded();
        }, Functions.IconCompatParcelizer);
    }

    public void setDefaultTextColor(int color) {
        defaultTextColor = color;
    }

    public void setIconTint(int iconTint) {
        this.iconTint = iconTint;
    }

    @Override
    public int getItemViewType(int position) {
        // A node counts as a group if it has any children or a positive visibleCount. Children
        // lists are never null for nodes built by the OutlineNode constructors, and copies share
        // the list of their original.
        if (((OutlineNode) d(position)).isExpanded() || ((OutlineNode) d(position)).getChildren().size() != 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0: {
                OutlineNode node = (OutlineNode) d(position);
                OutlineViewHolder viewHolder = bindItem(holder, node);
                // The expand group is not clickable while filtering, and the click handler also
                // checks the flag.
                viewHolder.expandIcon.setClickable(!filtering);
                if (node.isExpanded()) {
                    // 180 marks the expanded state, and the animation end Runnable uses the same
                    // value.
                    viewHolder.expandIcon.setRotation(180);
                } else {
                    viewHolder.expandIcon.setRotation(0);
                }
                break;
            }
            case 1: {
                OutlineNode node = (OutlineNode) d(position);
                OutlineViewHolder viewHolder = bindItem(holder, node);
                // INVISIBLE keeps the icon's space, so leaf titles stay aligned with group titles.
                // RecyclerView reuses holders only within their own view type, so a type-0 row
                // never gets this hidden icon.
                viewHolder.expandIcon.setVisibility(View.INVISIBLE);
                break;
            }
            default: {
                throw new IllegalStateException("unknown viewType");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OutlineViewHolder holder;
        switch (viewType) {
            case 0:
            case 1: {
                // Both view types inflate the same layout; the type only changes how
                // onBindViewHolder treats the expand icon.
                View view = inflater.inflate(R.layout.pspdf__list_item_outline, parent, false);
                holder = new OutlineViewHolder(view, iconTint);
                view.findViewById(R.id.pspdf__outline_expand_group).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View expandIconView) {
                        // Ignore clicks while filtering
                        if (filtering) {
                            return;
                        }

                        if (animating.compareAndSet(false, true)) {
                            // The row's layout position is taken from the clicked holder view, not
                            // from a position captured at bind time, so it stays correct after
                            // rows move.
                            e(recyclerView.getChildLayoutPosition(view));
                            // The chain gets 150L, a target of 0 when the icon currently sits at
                            // 180 and 180 otherwise, and a Runnable that runs at the end.
                            CompositionLocalsKt$LocalTextInputService$1.read(expandIconView)
                                .RemoteActionCompatParcelizer(150L)
                                .IconCompatParcelizer(expandIconView.getRotation() == 180 ? 0 : 180)
                                .IconCompatParcelizer(new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean isExpanded = false;
                                        // The position is read again after the change. When it is
                                        // out of range, for example NO_POSITION (-1), the rotation
                                        // is left as is, but animating is still cleared so later
                                        // clicks are not blocked.
                                        int validPosition = recyclerView.getChildLayoutPosition(view);
                                        if (validPosition >= 0 && validPosition < getItemCount()) {
                                            isExpanded = ((OutlineNode) d(validPosition)).isExpanded();
                                            expandIconView.setRotation(isExpanded ? 180 : 0);
                                        }
                                        animating.set(false);
                                    }
                                });
                        }
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = recyclerView.getChildLayoutPosition(view);
                        // A click is forwarded only when the row still has a position and b
                        // accepts it; otherwise it is dropped.
                        if (pos != RecyclerView.NO_POSITION && b(pos)) {
                            OutlineNode node = (OutlineNode) d(pos);
                            itemClickListener.onItemClicked(node.element);
                        }
                    }
                });
                break;
            }
            default: {
                throw new IllegalStateException("unknown viewType");
            }
        }
        return holder;
    }

    private OutlineViewHolder bindItem(RecyclerView.ViewHolder genericViewHolder, final OutlineNode node) {
        OutlineViewHolder viewHolder = (OutlineViewHolder) genericViewHolder;
        viewHolder.titleView.setText(node.element.MediaBrowserCompat$ItemReceiver);
        // This first value is overwritten with getPageLabel for GOTO actions, and the view is
        // hidden for any other action.
        viewHolder.pageNumberView.setText(node.element.AudioAttributesCompatParcelizer);
        // Color.BLACK counts as having no colour of its own. For example, an element colour of
        // 0xFF000000 shows defaultTextColor, while any other value is used as is.
        viewHolder.titleView.setTextColor(node.element.write != Color.BLACK ? node.element.write : defaultTextColor);
        viewHolder.titleView.setTypeface(null, node.element.MediaBrowserCompat$CustomActionResultReceiver);
        if (node.element.RemoteActionCompatParcelizer != null && node.element.RemoteActionCompatParcelizer.RemoteActionCompatParcelizer() == ActionType.GOTO) {
            viewHolder.pageNumberView.setVisibility(View.VISIBLE);
            viewHolder.pageNumberView.setText(getPageLabel(node.element));
            viewHolder.pageNumberView.setTextColor(node.element.write != Color.BLACK ? node.element.write : defaultTextColor);
        } else {
            viewHolder.pageNumberView.setVisibility(View.GONE);
        }
        // set the padding of each level in the hierarchy
        if (node.depth == 0) {
            viewHolder.itemView.setPadding(0, 0, 0, 0);
        } else {
            // The indent grows linearly with depth; a depth-2 row gets a left padding of 2 ×
            // indentWidth. The top, right and bottom padding are always reset to 0.
            viewHolder.itemView.setPadding(indentWidth * node.depth, 0, 0, 0);
        }

        return viewHolder;
    }

    private String getPageLabel(getTrimPathStart item) {
        resetInternal action = item.RemoteActionCompatParcelizer;
        // Only GOTO actions get a label, and anything else returns null; bindItem calls this only
        // after the same GOTO check.
        if (action != null && action.RemoteActionCompatParcelizer() == ActionType.GOTO) {
            if (item.AudioAttributesCompatParcelizer != null && showPageNumbers) {
                return item.AudioAttributesCompatParcelizer;
            } else {
                // The action is cast to setIsRecyclable, and one is added to its write value, so 0
                // shows as "1".
                return String.valueOf(((setIsRecyclable) action).write + 1);
            }
        }
        return null;
    }

    public void setShowPageNumbers(boolean showPageNumbers) {
        // Only the field is changed, so rows already bound keep their labels until they are bound
        // again.
        this.showPageNumbers = showPageNumbers;
    }

    public void filter(final String filterString) {
        com.pspdfkit.framework.c.a(searchDisposable);

        // An empty string starts no background work and leaves both the rows and the filtering
        // flag as they were.
        if (filterString.isEmpty()) {
            filterListener.onFilterResult(false);
            return;
        }

        final getKeyType<ArrayList<OutlineNode>> source = getKeyType.AudioAttributesCompatParcelizer((new Callable<ArrayList<OutlineNode>>() {
            @Override
            public ArrayList<OutlineNode> call() {
                // set filtering to true to prevent users from expanding groups
                filtering = true;
                boolean matches;
                ArrayList<OutlineNode> filteredItems = new ArrayList<>();
                for (OutlineNode node : allNodes) {
                    char lower;
                    char upper;
                    int i;

                    String text = node.element.MediaBrowserCompat$ItemReceiver;
                    matches = false;
                    if (text != null) {
                        int filterLength = filterString.length();
                        if (filterLength == 0) {
                            matches = true;
                        } else {
                            char c0 = filterString.charAt(0);
                            lower = Character.toLowerCase(c0);
                            upper = Character.toUpperCase(c0);

                            // Start positions are tried from the last one that fits down to 0, and
                            // a first-character check in either case guards each
                            // regionMatches(ignoreCase) call. For "Chapter" and "apt", i runs from
                            // 4 down to 2, where 'a' matches and the region matches. A filter
                            // longer than the title never enters the loop, and a null title never
                            // matches.
                            for (i = text.length() - filterLength; i >= 0; --i) {
                                char tc = text.charAt(i);
                                if ((tc == lower || tc == upper) && text.regionMatches(true, i, filterString, 0, filterLength)) {
                                    matches = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (matches) {
                        // Ancestors are added before the matching node, so each row follows its
                        // parent. Because allNodes is in pre-order, a matching node is visited
                        // once and is already listed before any of its descendants are.
                        collectMatches(node.parent, filteredItems);
                        OutlineNode matchNode = new OutlineNode(node);
                        if (matchNode.children != null && !matchNode.children.isEmpty()) {
                            // The copy starts with visibleCount 0, and setting it to the
                            // direct-child count marks a matching group as expanded. Its children
                            // appear only if they match themselves.
                            matchNode.visibleCount = matchNode.children.size();
                        }
                        filteredItems.add(matchNode);
                    }
                }
                return filteredItems;
            }
        }));
        // filter off the main thread and deliver the result on the main thread
        getContentType scheduler = com.pspdfkit.framework.b.q().b();
        calloc.RemoteActionCompatParcelizer(scheduler, "scheduler is null");
        getKeyType<ArrayList<OutlineNode>> subscribedSource = new SingleSubscribeOn<>(source, scheduler);
        isThrowable subscribeHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.initViewTreeOwners;
        getKeyType<ArrayList<OutlineNode>> hookedSubscribedSource = subscribeHook != null
                ? (getKeyType<ArrayList<OutlineNode>>) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(subscribeHook,
                subscribedSource) : subscribedSource;
        getContentType mainThreadScheduler = AndroidSchedulers.write();
        calloc.RemoteActionCompatParcelizer(mainThreadScheduler, "scheduler is null");
        getKeyType<ArrayList<OutlineNode>> observedSource = new SingleObserveOn<>(hookedSubscribedSource, mainThreadScheduler);
        isThrowable observeHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.initViewTreeOwners;
        // The subscription result is kept so the next filter call can hand it to c.a before
        // starting a new search.
        searchDisposable = (observeHook != null
                ? (getKeyType<ArrayList<OutlineNode>>) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(observeHook,
                observedSource) : observedSource).AudioAttributesCompatParcelizer(filteredItems -> {
            a();
            a(filteredItems);

            // The listener is told true only when no title matched.
            filterListener.onFilterResult(filteredItems.isEmpty());
        }, Functions.IconCompatParcelizer);
    }

    private void collectMatches(OutlineNode node, ArrayList<OutlineNode> matchedItems) {
        if (node == null) {
            return;
        }
        // The recursion reaches the root before adding anything, so the ancestors are added in
        // order from the root down.
        collectMatches(node.parent, matchedItems);
        int index = matchedItems.indexOf(node);
        // indexOf relies on OutlineNode.equals, so a copy in the list is found for its original.
        if (index == -1) { // parent was not part of the matched items yet, add it
            matchedItems.add(new OutlineNode(node));
        } else { // parent was there, make sure it's collapsed
            OutlineNode parentInResult =  matchedItems.get(index);
            // This runs when an already-listed node, such as one that matched itself, turns out to
            // be the ancestor of a later match. It is then shown collapsed, with visibleCount 0.
            parentInResult.visibleCount = 0;
        }
    }

    public void updateItems(List<Integer> expandedItemHashes) {
        // leave filtering mode and show all nodes again
        filtering = false;
        // Reports false whatever the outline holds, since the full list is shown again.
        filterListener.onFilterResult(false);
        a();
        a(allNodes);
        a(expandedItemHashes, false);
    }

    /**
     * Listener for when user clicks on an item in the list
     */
    public interface OnItemClickListener {
        /**
         * Receives the element of a clicked row, and only when b accepted that row's position.
         */
        void onItemClicked(getTrimPathStart item);
    }

    /**
     * Listener for when the result of a filtering operation is ready
     */
    public interface OnFilterResultListener {
        /**
         * Receives true only after a non-empty filter that matched nothing; every other call
         * passes false.
         */
        void onFilterResult(boolean isEmpty);
    }

    /**
     * Listener for when the local data of the adapter is all loaded
     */
    public interface OnLoadedListener {
        void onLoaded();
    }

    public static class OutlineViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView pageNumberView;
        ImageView expandIcon;
        View itemView;
        OutlineViewHolder(View itemView, int iconTint) {
            super(itemView);
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.pspdf__outline_text);
            pageNumberView = itemView.findViewById(R.id.pspdf__outline_page_number);
            itemView.findViewById(R.id.pspdf__outline_bookmark_item_container);
            expandIcon = itemView.findViewById(R.id.pspdf__outline_expand_group);

            expandIcon.setBackgroundColor(Color.TRANSPARENT);

            // A tint of 0 leaves the inflated drawable as is; any other value replaces it with the
            // result of uf.a.
            if (iconTint != 0) {
                expandIcon.setImageDrawable(uf.a(expandIcon.getDrawable(), iconTint));
            }

        }
    }

    /**
     * The node structure of an item, holding its children and its parent
     */
    static class OutlineNode implements uh.a {
        // the actual outline item this node is about
        final getTrimPathStart element;
        // the depth of this item (top level items are at zero)
        int depth;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj instanceof OutlineNode) {
                OutlineNode that = (OutlineNode) obj;
                // Equality ignores children and visibleCount but checks the parents recursively up
                // to the root. A copy made by the copy constructor therefore equals its original,
                // which the removal in loadOutline and collectMatches rely on.
                return this.depth == that.depth && this.element.equals(that.element) && (this.parent != null ? this.parent.equals(that.parent) : that.parent == null);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Uses the same fields as equals, so equal nodes hash alike. For example, a root node
            // has the hash (0 × 31 + element.hashCode()) × 31 + 0.
            int result = this.depth;
            result = result * 31 + this.element.hashCode();
            result = result * 31 + (this.parent != null?this.parent.hashCode():0);
            return result;
        }

        /**
         * The copy keeps the original's children list object and parent and starts collapsed, with
         * visibleCount 0.
         */
        private OutlineNode(OutlineNode original) {
            this.element = original.element;
            this.depth = original.depth;
            this.children = original.children;
            this.parent = original.parent;
            this.visibleCount = 0;
        }

        /**
         * Builds the whole subtree at once by recursing into the item's IconCompatParcelizer list,
         * giving each child a depth one greater and this node as its parent.
         */
        private OutlineNode(getTrimPathStart item, int depth, OutlineNode parent) {
            this.element = item;
            this.depth = depth;
            this.children = new ArrayList<>(item.IconCompatParcelizer.size());
            this.parent = parent;
            for (getTrimPathStart childItem : item.IconCompatParcelizer) {
                this.children.add(new OutlineNode(childItem, this.depth + 1, this));
            }
        }

        /**
         * The children of this node.
         *
         * @return List of this node's children
         */
        public List<OutlineNode> getChildren() {
            return children;
        }

        /**
         * Check if this node is currently expanded.
         *
         * @return True if this node is expanded.
         */
        public boolean isExpanded() {
            return visibleCount > 0;
        }

        public void setVisibleCount(int visibleCount) {
            this.visibleCount = visibleCount;
        }

        /**
         * Starts at 0, so new nodes are collapsed until loadOutline or filter sets a count.
         */
        private int visibleCount;
        private List<OutlineNode> children;
        private OutlineNode parent;
    }

}
