/*
 * Tool settings that give the minimum, maximum and default text size.
 */
package o;

public interface TextSizeSettings extends ToolSettings {

    float getMinTextSize();

    float getMaxTextSize();

    float getDefaultTextSize();
}
