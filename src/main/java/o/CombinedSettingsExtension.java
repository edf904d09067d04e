/*
 * Declares no members; it merges seven settings extension interfaces into a single type.
 */
package o;

public interface CombinedSettingsExtension extends GeneralSettings.Extension, StyleSettingsExtension, OutlineSettingsExtension, DisplaySettings.Extension, StorageSettings.Extension, SizeSettingsExtension, LabelSettings.Extension {

}
