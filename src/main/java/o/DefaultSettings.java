/*
 * Holds one shared DEFAULT instance built from a fresh SettingsConfig; the private constructor
 * stops other instances from being made.
 */
package o;

final class DefaultSettings extends BaseSettings{
    static final DefaultSettings DEFAULT = new DefaultSettings(new SettingsConfig());
    private final SettingsConfig config;

    private DefaultSettings(SettingsConfig config) {
        this.config = config;
    }


}
