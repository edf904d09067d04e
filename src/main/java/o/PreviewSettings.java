/*
 * Tool settings that say whether a preview is enabled.
 */
package o;

public interface PreviewSettings extends ToolSettings {

    boolean isPreviewEnabled();
}
