/*
 * Holds the shared parts of menu popups that show a MenuBuilder in a list: subclasses supply
 * anchoring, gravity, offsets and menu adding, while the expand, collapse, init and id callbacks
 * are fixed here as no-ops. Two static helpers size the popup to its widest item and check for
 * visible icons, and list row clicks are routed back to the owning menu.
 */
package o;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class BaseMenuPopup implements MenuController, ListMenu, AdapterView.OnItemClickListener {
    Rect bounds;

    BaseMenuPopup() {}

    public abstract void setAnchorView(View anchor);

    public abstract void setForceShowIcon(boolean forceShow);

    public abstract void setGravity(int gravity);

    public abstract void setHorizontalOffset(int offset);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

    public abstract void setShowTitle(boolean showTitle);

    public abstract void setVerticalOffset(int offset);

    public abstract void addMenu(MenuBuilder menu);

    /**
     * Measures each item with unspecified specs and returns the widest width, capped at maxWidth:
     * with maxWidth 300 and items of 120 then 310, it returns 300 without measuring the rest. An
     * empty adapter gives 0.
     */
    protected static int measureMaxItemWidth(ListAdapter adapter, ViewGroup parent, Context context, int maxWidth) {
        int maxWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int maxHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int count = adapter.getCount();
        int width = 0;
        View itemView = null;
        int itemType = 0;
        for (int i = 0; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);
            // A recycled view is passed back to getView only while the view type stays the same,
            // so a view built for one type is never rebound as another.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            // Items need a parent to inflate against; when none is given, one FrameLayout is made
            // on the first item and reused after that.
            if (parent == null) {
                parent = new FrameLayout(context);
            }

            itemView = adapter.getView(i, itemView, parent);
            itemView.measure(maxWidthMeasureSpec, maxHeightMeasureSpec);

            int itemWidth = itemView.getMeasuredWidth();

            if (itemWidth >= maxWidth) {
                return maxWidth;
            } else if (itemWidth > width) {
                width = itemWidth;
            }
        }

        return width;
    }

    /**
     * An icon on a hidden item does not count.
     */
    protected static boolean hasVisibleIcon(MenuBuilder menu) {
        final int count = menu.size();
        for (int i = 0; i < count; i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getIcon() != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean expandItem(MenuEntry item) {
        return false;
    }

    @Override
    public final boolean collapseItem(MenuEntry item) {
        return false;
    }

    @Override
    public final void initForMenu(Context context, MenuBuilder menu) {
    }

    @Override
    public final int getId() {
        return 0;
    }

    protected boolean showsCheckBox() {return true;}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With header or footer views the list's adapter is a HeaderViewListAdapter, so the
        // MenuListAdapter holding the menu is unwrapped, while the item is read from the outer
        // adapter, whose positions include the headers.
        ListAdapter adapter = (ListAdapter) parent.getAdapter();
        MenuListAdapter dataAdapter;

        // Use the real Adapter class.
        if (adapter instanceof HeaderViewListAdapter) {
            dataAdapter = (MenuListAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        } else {
            dataAdapter = (MenuListAdapter) adapter;
        }
        MenuItem item = (MenuItem) adapter.getItem(position);

        dataAdapter.menu.performItemAction(item, this, showsCheckBox() ? 0 : 4);
    }
}
