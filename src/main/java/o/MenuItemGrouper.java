/*
 * Groups contextual toolbar menu items by specs that subclasses provide through fieldsFor.
 * arrangeItems asks for specs matching the slot count and item count. It turns each spec into a
 * single item or a group item, found among the given items or built from them. It then hands the
 * result to the superclass's arrangeItems. findItem does the lookups by id over top-level items
 * and one level of their nested items.
 */
package o;

import android.content.Context;

import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem;

import java.util.ArrayList;
import java.util.List;

public abstract class MenuItemGrouper extends ToolbarItemArranger {
    public MenuItemGrouper(Context context) {
        super(context);
    }

    /**
     * Rebuilds the item list from the group specs for the given slot count: plain specs pick a single item,
     * specs with child ids become group items holding the children that exist.
     */
    @Override
    public final List<ContextualToolbarMenuItem> arrangeItems(List<ContextualToolbarMenuItem> list, int i) {
        // The specs depend on the slot count i and on how many items came in.
        List<ToolbarGroupSpec> specs = fieldsFor(i, list.size());
        // Output follows spec order; specs whose items are all missing add nothing, so the result
        // can be shorter than the spec list.
        List<ContextualToolbarMenuItem> arrangedItems = new ArrayList<>(specs.size());
        for (ToolbarGroupSpec spec : specs) {
            int[] childIds = spec.childIds;
            if (childIds == null) {
                ContextualToolbarMenuItem item = findItem(list, spec.groupId);
                // A single-item spec whose id matches no item is skipped.
                if (item != null) {
                    arrangedItems.add(item);
                }
            } else {
                List<ContextualToolbarMenuItem> children = new ArrayList<>(childIds.length);
                int[] ids = spec.childIds;
                int length = ids.length;
                int index = 0;
                while (index < length) {
                    ContextualToolbarMenuItem child = findItem(list, ids[index]);
                    if (child != null) {
                        children.add(child);
                    }
                    index++;
                }
                // A group spec none of whose children exist adds nothing, even when an item with
                // the group id exists.
                if (!children.isEmpty()) {
                    ContextualToolbarMenuItem groupItem = findItem(list, spec.groupId);
                    if (groupItem == null) {
                        // When no item has the group id, a new group item is built around the
                        // first found child, and submenu opening on click is turned off.
                        groupItem = ContextualToolbarMenuItem.write(spec.groupId, children.get(0).MediaBrowserCompat$CustomActionResultReceiver, groupItemSetting(), children, children.get(0));
                        groupItem.setOpenSubmenuOnClick(false);
                    } else {
                        // An item that already carries the group id is reused, with its sub menu
                        // replaced by the found children.
                        groupItem.setSubMenuItems(children, groupItem.RemoteActionCompatParcelizer);
                    }
                    arrangedItems.add(groupItem);
                }
            }
        }
        // The superclass then arranges the grouped list for the same slot count.
        return super.arrangeItems(arrangedItems, i);
    }

    public abstract List<ToolbarGroupSpec> fieldsFor(int i, int i2);

    /** Finds an item by id among the items and their sub menu items. */
    private static ContextualToolbarMenuItem findItem(List<ContextualToolbarMenuItem> list, int i) {
        // The first match wins: an item is checked before its nested items, so a nested item of an
        // earlier entry beats a later top-level item with the same id; null when none matches.
        for (ContextualToolbarMenuItem item : list) {
            if (item.getId() == i) {
                return item;
            }
            // Only one nesting level is searched, and items whose nested list is null are skipped.
            if (item.AudioAttributesImplBaseParcelizer != null) {
                for (ContextualToolbarMenuItem subItem : item.AudioAttributesImplBaseParcelizer) {
                    if (subItem.getId() == i) {
                        return subItem;
                    }
                }
            }
        }
        return null;
    }
}
