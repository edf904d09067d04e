/*
 * Joins three settings contracts into one type and declares no members of its own.
 */
package o;

public interface ExtendedSettings extends ExtraSettings.Extension, CommonSettings, OutlineSettingsExtension {
}
