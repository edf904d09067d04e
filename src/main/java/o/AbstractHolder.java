package o;

/** The base of StringHolder. */
public abstract class AbstractHolder {
}
