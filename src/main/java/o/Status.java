package o;

/** What a StatusResolver produces for a context. */
public interface Status {
    interface Callback {
    }
}
