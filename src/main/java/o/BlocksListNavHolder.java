/*
 * Builds and holds the views of the blocks list screen. The constructor sets up a vertical
 * staggered grid whose column count follows the current orientation, adds list padding and the
 * pull-to-refresh setup, and loads an optional parallax header image. For thin landscape columns
 * it also adds side padding, computed after layout. BlocksLoadMoreScrollListener reads this
 * holder's layoutManager and fragment. onDestroyView releases the adapter, the listeners and the
 * views and nulls holder, so applyTheme and getViewHolder cannot be used after it.
 */
package o;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.prirero.android.adapters.decoration.PaddingDecoration;
import com.prirero.android.fragments.BlocksListNavFragment;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.navdoc.BlocksListNavDoc;
import com.prirero.copaa17.R;

import app.ImageLoader;

public final class BlocksListNavHolder extends NavView<BlocksListNavDoc, BlocksListNavFragment> {
    /**
     * Replaced in the constructor by an array sized to the column count.
     */
    public int[] lastPositions = new int[1];
    public BlocksListViewHolder holder;
    public StaggeredGridLayoutManager layoutManager;
    /**
     * Not assigned in this class; onDestroyView unregisters whatever listener is stored here from
     * the app bar.
     */
    public AppBarLayout.OnOffsetChangedListener onOffsetListener;

    public final class BlocksListViewHolder extends NavView.ViewHolder {
        final ImageView headerImage;
        public final TextView loadNewButton;
        final CollapsingToolbarLayout collapsingLayout;
        public RecyclerView recyclerView;
        public RefreshLayout swipeRefresh;
        public AppBarLayout appBar;

        BlocksListViewHolder(View view) {
            super(view);
            this.appBar = view.findViewById(R.id.appbar);
            this.headerImage = view.findViewById(R.id.header_image);
            this.swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
            this.collapsingLayout = view.findViewById(R.id.collapsing_layout);
            this.recyclerView = view.findViewById(R.id.rvBlocks);
            this.loadNewButton = view.findViewById(R.id.btnNewBlocks);
        }
    }

    public BlocksListNavHolder(BlocksListNavFragment fragment, BlocksListNavDoc doc, View view) {
        super(fragment, doc, view);
        this.holder = new BlocksListViewHolder(getRootView());
        // Any orientation other than landscape, including an undefined one, uses the portrait
        // column count.
        int columnCount = getFragment().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE ?
                navDoc.getPortraitColumnCount() :
                navDoc.getLandscapeColumnCount();
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
        this.layoutManager = layoutManager;
        // One first-visible position per column.
        this.lastPositions = new int[columnCount];
        this.holder.recyclerView.setLayoutManager(layoutManager);
        // The nav doc gives list padding in dp; it is converted to pixels and cut to int for the
        // decoration.
        float horizontal = DeviceUtils.dpToPx(doc.getListPadding().getHorizontal());
        float vertical = DeviceUtils.dpToPx(doc.getListPadding().getVertical());
        this.holder.recyclerView.addItemDecoration(new PaddingDecoration((int) horizontal, (int) vertical));
        // A zero change duration makes item updates replace content in place, with no cross-fade
        // change animation.
        this.holder.recyclerView.getItemAnimator().setChangeDuration(0);
        // When pull-to-refresh is off the layout is disabled, but the accent colour below is still
        // set on it.
        if (doc.isPullToRefreshEnabled()) {
            this.holder.swipeRefresh.setOnRefreshListener(new BlocksRefreshListener(this));
        } else {
            this.holder.swipeRefresh.setEnabled(false);
        }
        this.holder.swipeRefresh.setColorSchemeColors(Themer.getAccentColor());
        // With no parallax header the collapsing layout keeps the visibility its layout defines; a
        // header with an empty image URL hides it.
        if (navDoc.getParallaxHeader() != null) {
            final BlocksListNavDoc.ParallaxHeader parallaxHeader = navDoc.getParallaxHeader();
            if (!TextUtils.isEmpty(parallaxHeader.getImageUrl())) {
                this.holder.collapsingLayout.setVisibility(View.VISIBLE);
                final ImageLoader.ImageListener headerImageListener = new ImageLoader.ImageListener() {
                    @Override
                    public final void onLoadingComplete(Drawable drawable) {
                        super.onLoadingComplete(drawable);
                        if (drawable != null) {
                            Bitmap bitmap = ImageConverter.toBitmap(drawable.mutate());
                            if (bitmap != null) {
                                float width = BlocksListNavHolder.this.holder.headerImage.getWidth();
                                // Height cap is the width divided by 2.15; the image gets the
                                // bitmap's aspect height up to that cap, but never less than its
                                // current height. Example: width 1080 gives a cap of about 502; a
                                // 1600x900 bitmap wants 607.5, so 502 is used unless the view is
                                // already taller.
                                float f = width / 2.15f;
                                BlocksListNavHolder.this.holder.headerImage.setMaxHeight((int) Math.max(BlocksListNavHolder.this.holder.headerImage.getHeight(), Math.min(((float) bitmap.getHeight() / bitmap.getWidth()) * width, f)));
                            }
                        }
                    }
                };
                ImageLoader.load(parallaxHeader.getImageUrl(), this.holder.headerImage, headerImageListener);
            } else {
                this.holder.collapsingLayout.setVisibility(View.GONE);
            }
        }
        final RecyclerView listView = this.holder.recyclerView;
        if (navDoc.isLandscapeColumnThin()) {
            // The list size is taken now, before layout has run; the listener ignores layouts that
            // keep this size and removes itself at the first change, so the padding is computed
            // only once.
            final int width = listView.getWidth();
            final int height = listView.getHeight();
            listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    if (listView.getWidth() == width && listView.getHeight() == height) {
                        return;
                    }
                    listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    Display defaultDisplay = BlocksListNavHolder.this.getFragment().getActivity().getWindowManager().getDefaultDisplay();
                    Point point = new Point();
                    defaultDisplay.getSize(point);
                    int width = point.x;
                    int i = point.y;
                    // A portrait or square display clears the side padding instead.
                    if (width <= i) {
                        listView.setPadding(0, 0, 0, 0);
                        return;
                    }
                    // In landscape, pad both sides so the list keeps the portrait proportions
                    double d = (double) width / i;
                    // Example: a 2400x1080 display gives a ratio of about 2.22; a 2400 px wide
                    // list then keeps 1080 px of content and gets (2400 - 1080) / 2 = 660 px of
                    // padding on each side.
                    int width2 = (int) (listView.getWidth() / d);
                    int width3 = (listView.getWidth() - width2) / 2;
                    listView.setPadding(width3, 0, width3, 0);
                }
            });
        } else {
            listView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Detaches the adapter and layout manager and removes the scroll, refresh and offset listeners
     * before nulling the references, so none of them fires back into this holder afterwards.
     */
    public final void onDestroyView() {
        this.holder.recyclerView.setAdapter(null);
        this.holder.recyclerView.setLayoutManager(null);
        this.holder.recyclerView.clearOnScrollListeners();
        this.holder.swipeRefresh.setOnRefreshListener(null);
        this.holder.appBar.removeOnOffsetChangedListener(this.onOffsetListener);
        this.holder.recyclerView = null;
        this.holder.swipeRefresh = null;
        this.holder.appBar = null;
        this.holder = null;
        this.onOffsetListener = null;
    }

    @Override
    public final void applyTheme() {
        super.applyTheme();
        Context context = App.instance;
        // mutate() gives the button background its own drawable state, so the accent tint does not
        // reach other views that share the same drawable resource.
        Drawable drawable = this.holder.loadNewButton.getBackground().mutate();
        drawable.setColorFilter(Themer.getAccentColor(), PorterDuff.Mode.SRC_ATOP);
        this.holder.loadNewButton.setBackground(drawable);
        this.holder.loadNewButton.setTextColor(context.getResources().getColor(android.R.color.white));
        // Themes the list from this nav's theme entry, with Background4 as the contrast-mode
        // colour.
        Themer.themeView("view", this.holder.recyclerView, ThemeHelper.getInstance().getTheme().getNav(this.navDoc), ContrastModeColor.Background4);
    }

    @Override
    public final BlocksListViewHolder getViewHolder() {
        return this.holder;
    }
}
