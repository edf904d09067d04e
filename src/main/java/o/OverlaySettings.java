/*
 * Tool settings that give the default overlay text and whether it repeats by default.
 */
package o;

public interface OverlaySettings extends ToolSettings {

    String getDefaultOverlayText();

    boolean getDefaultRepeatOverlayTextSetting();
}
