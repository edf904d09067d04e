/*
 * Declares no members; it merges six settings groups so one implementation provides them all.
 */
package o;

public interface CombinedSettings extends GeneralSettings, StorageSettings, PreviewSettings, DisplaySettings, BehaviorSettings, ThemeSettings {

}
