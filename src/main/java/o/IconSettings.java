/*
 * Settings group exposing the selectable icon names and the default one.
 */
package o;

import java.util.List;

public interface IconSettings extends SettingsGroup {
	List<String> getAvailableIconNames();

	String getDefaultIconName();
}
