package o;

/** The configuration DefaultSettings holds. */
final class SettingsConfig {
}
