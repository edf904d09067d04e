/*
 * Picks preset group specs from slot count i and item count i2: fewer than four slots gives an
 * empty list, and four or five slots have fixed presets.
 */
package o;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class DefaultMenuItemGrouper extends MenuItemGrouper {
    public DefaultMenuItemGrouper(Context context) {
        super(context);
    }

    @Override
    public final List<ToolbarGroupSpec> fieldsFor(int i, int i2) {
        if (i < 4) {
            return new ArrayList<>(i);
        }
        if (i == 4) {
            return ToolbarGroupPresets.fourSlotGroups;
        }
        if (i == 5) {
            return ToolbarGroupPresets.fiveSlotGroups;
        }
        // Only i of six or more reaches this line; limitedSlotGroups is used when items outnumber
        // slots, e.g. i=6, i2=9, and otherwise unlimitedGroups.
        return (i < 6 || i >= i2) ? ToolbarGroupPresets.unlimitedGroups : ToolbarGroupPresets.limitedSlotGroups;
    }
}
