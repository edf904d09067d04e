/*
 * Tool settings that list the outline colors offered, give a default color and say whether a
 * custom color picker is enabled.
 */
package o;

import java.util.List;

public interface OutlineColorSettings extends ToolSettings {

    List<Integer> getAvailableOutlineColors();

    int getDefaultOutlineColor();

    boolean customColorPickerEnabled();
}
