/*
 * Builds a popup menu anchored to a view and turns item selections into calls on an optional
 * listener. The public constructor passes through two private constructors, which add a gravity of
 * 0 and the popupMenuStyle theme attribute. The last constructor makes the menu builder and gives
 * it a callback that reads menuItemClickListener each time an item is selected. It then makes the
 * popup controller on the same builder and anchor, and registers this object as its dismiss
 * listener.
 */
package app;

import com.prirero.copaa17.R;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;

public final class AnchoredPopupMenu implements PopupWindow.OnDismissListener {
    public final Context context;
    public final PopupMenuBuilder menuBuilder;
    public final MenuPopupController popup;
    private final View anchorView;
    /**
     * May stay null; selections are then reported as not handled.
     */
    public OnMenuItemClickListener menuItemClickListener;

    /**
     * Callback interface for when popup menu item is clicked.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    /**
     * Constructs a new popup menu.
     *
     * @param context The current context.
     * @param anchor The view to which the menu should be anchored.
     */
    public AnchoredPopupMenu(final Context context, final View anchor) {
        // The byte 0 is widened to the int gravity in the last constructor.
        this(context, anchor, (byte) 0);
    }

    private AnchoredPopupMenu(final Context context, final View anchor, final byte gravity) {
        // attribute resource id of the popup style
        this(context, anchor, gravity, R.attr.popupMenuStyle);
    }

    private AnchoredPopupMenu(final Context context, final View anchor, final int gravity, final int popupStyleAttr) {
        this.context = context;
        this.anchorView = anchor;
        this.menuBuilder = new PopupMenuBuilder(context);
        this.menuBuilder.setCallback(new PopupMenuBuilder.Callback() {
            @Override
            public void onMenuChanged(PopupMenuBuilder menu) {
            }

            @Override
            public boolean onMenuItemSelected(PopupMenuBuilder menu, MenuItem item) {
                // The field is read on each selection, so a listener set after construction still
                // receives clicks.
                if (menuItemClickListener != null) {
                    return menuItemClickListener.onMenuItemClick(item);
                }
                // With no listener, false marks the item as not handled.
                return false;
            }
        });
        this.popup = new MenuPopupController(context, this.menuBuilder, anchor, false, popupStyleAttr, 0);
        this.popup.gravity = gravity;
        // onDismiss is empty, so dismissing the popup has no effect here.
        this.popup.onDismissListener = this;
    }

    @Override
    public void onDismiss() {
    }
}
