/*
 * Marker extension type for outline settings with no members of its own.
 */
package o;

public interface OutlineSettingsExtension extends ToolSettings.Extension {
}
