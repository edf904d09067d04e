/*
 * Marker interface placing basic settings under the general settings extension type.
 */
package o;

public interface BasicSettingsExtension extends GeneralSettings.Extension {

}
