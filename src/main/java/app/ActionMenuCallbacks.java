/*
 * Callbacks an action menu host invokes: item click, item long-click and menu preparation return a
 * boolean, while displaying and removing the menu return nothing.
 */
package app;

import com.pspdfkit.ui.actionmenu.ActionMenuItem;

public interface ActionMenuCallbacks {
    boolean onActionMenuItemClicked(ActionMenuHost actionMenu, ActionMenuItem actionMenuItem);

    boolean onActionMenuItemLongClicked(ActionMenuHost actionMenu, ActionMenuItem actionMenuItem);

    void onDisplayActionMenu(ActionMenuHost actionMenu);

    boolean onPrepareActionMenu(ActionMenuHost actionMenu);

    void onRemoveActionMenu(ActionMenuHost actionMenu);
}
