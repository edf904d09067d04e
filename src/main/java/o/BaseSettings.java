package o;

/** The base of DefaultSettings. */
abstract class BaseSettings {
}
