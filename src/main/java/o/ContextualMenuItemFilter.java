package o;

import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem;

import java.util.List;

/**
 * A filter that can change the list of {@link ContextualToolbarMenuItem}s before it is used.
 */
public interface ContextualMenuItemFilter {
    /**
     * @param menuItems The list of menu items to filter.
     * @param menuItemType The type of the menu items.
     * @return The filtered list of menu items.
     */
    List<ContextualToolbarMenuItem> filterItems(List<ContextualToolbarMenuItem> menuItems, int menuItemType);
}
