/*
 * Fits a list of contextual toolbar items to a target count. When there are too many,
 * collapseItems moves the trailing items into one group item placed at the end. When there are too
 * few, limitItems pulls sub items out of existing groups to fill the free slots. In every case,
 * including when the count already matches, a final pass replaces any group holding exactly one
 * sub item with that item. The width and height read in the constructor size the button of the
 * created group.
 */
package o;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.d6;
import com.pspdfkit.framework.uf;
import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem;
import com.prirero.copaa17.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Limiter for menu item normalizing number of items and for collapsing and expanding menu items.
 */
public class ToolbarMenuItemLimiter implements MenuItemLimiter {

    private Context context;
    private int itemHeight;
    private int itemWidth;

    public ToolbarMenuItemLimiter(Context context) {
        c.a(context, "context");
        this.context = context;
        d6 toolbarStyle = new d6(context);
        this.itemWidth = toolbarStyle.b();
        this.itemHeight = toolbarStyle.c();
    }

    /**
     * Expects i to be the excess, that is the list size minus the target. For example, 7 items
     * with a target of 5 gives i = 2, so the last three items move into the group in reverse
     * order. The first four stay, and the group item brings the count to five.
     */
    private List<ContextualToolbarMenuItem> collapseItems(List<ContextualToolbarMenuItem> list, int i) {
        if (list.isEmpty() || i <= 0) {
            return list;
        }
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList(i);
        // Moves the last i + 1 items into the "more" group.
        for (int i2 = 0; i2 < i + 1; i2++) {
            arrayList2.add(list.get((list.size() - i2) - 1));
        }
        if (!arrayList2.isEmpty()) {
            Drawable drawable = DrawableLoader.getDrawable(this.context, R.drawable.pspdf__ic_more_horizontal);
            if (drawable == null) {
                return arrayList;
            }
            ContextualToolbarMenuItem.Position position = ContextualToolbarMenuItem.Position.END;
            ContextualToolbarMenuItem moreItem = ContextualToolbarMenuItem.createGroupItem(
                    R.id.pspdf__toolbar_more_items,
                    position,
                    false,
                    arrayList2,
                    ContextualToolbarMenuItem.createSingleItem(
                            this.context,
                            R.id.pspdf__document_editing_toolbar_item_more,
                            drawable,
                            uf.d(this.context, 2132017610),
                            this.itemWidth,
                            this.itemHeight,
                            position,
                            false
                    )
            );
            // Kept items preserve their original order, and the group item is appended after them.
            for (ContextualToolbarMenuItem toolbarMenuItem : list) {
                if (!arrayList2.contains(toolbarMenuItem)) {
                    arrayList.add(toolbarMenuItem);
                }
            }
            arrayList.add(moreItem);
        } else {
            arrayList.addAll(list);
        }
        return arrayList;
    }

    @Override
    public List<ContextualToolbarMenuItem> limitItems(List<ContextualToolbarMenuItem> list, int i) {
        if (list.size() != i) {
            if (list.size() < i) {
                // These are the free slots, and each sub item promoted to the top level uses one.
                // For example, 3 items with a target of 5 gives 2 slots. A group with three read
                // sub items gives up two and keeps one, and the final pass swaps it for that one,
                // giving five.
                int size = i - list.size();
                ArrayList arrayList = new ArrayList(list.size());
                for (ContextualToolbarMenuItem toolbarMenuItem : list) {
                    List<ContextualToolbarMenuItem> list2 = toolbarMenuItem.AudioAttributesImplBaseParcelizer;
                    if (list2 == null || size <= 0) {
                        arrayList.add(toolbarMenuItem);
                    } else {
                        ArrayList arrayList2 = new ArrayList(list2.size());
                        for (ContextualToolbarMenuItem toolbarMenuItem2 : list2) {
                            // Only sub items whose read flag is set are promoted, and only while
                            // slots remain; the rest stay in the group.
                            if (!toolbarMenuItem2.read || size <= 0) {
                                arrayList2.add(toolbarMenuItem2);
                            } else {
                                // Promoted items are added before their former group item, which
                                // follows them only if it keeps any sub items.
                                arrayList.add(toolbarMenuItem2);
                                size--;
                            }
                        }
                        // A group left with no sub items is dropped from the result.
                        if (!arrayList2.isEmpty()) {
                            ContextualToolbarMenuItem toolbarMenuItem3 = toolbarMenuItem.RemoteActionCompatParcelizer;
                            // The group's RemoteActionCompatParcelizer item is passed back only
                            // when it is still among the remaining sub items; otherwise null is
                            // passed.
                            if (toolbarMenuItem3 != null && !arrayList2.contains(toolbarMenuItem3)) {
                                toolbarMenuItem.setSubMenuItems(arrayList2, null);
                            } else {
                                toolbarMenuItem.setSubMenuItems(arrayList2, toolbarMenuItem3);
                            }
                            arrayList.add(toolbarMenuItem);
                        }
                    }
                }
                list = arrayList;
            } else {
                list = collapseItems(list, list.size() - i);
            }
        }
        // Groups left with a single sub item are replaced by that item.
        for (ContextualToolbarMenuItem toolbarMenuItem4 : list) {
            List<ContextualToolbarMenuItem> list3 = toolbarMenuItem4.AudioAttributesImplBaseParcelizer;
            if (list3 != null && list3.size() == 1) {
                ContextualToolbarMenuItem toolbarMenuItem5 = list3.get(0);
                toolbarMenuItem5.setSelectable(toolbarMenuItem5.AudioAttributesCompatParcelizer);
                // When the count already matched the target, this writes into the caller's own
                // list rather than a copy.
                list.set(list.indexOf(toolbarMenuItem4), toolbarMenuItem5);
            }
        }
        return list;
    }

    public boolean isOverflowEnabled() {
        return false;
    }
}
