package common;

/** Marks a view a list shows that is not one of its adapter's items; decorations leave it alone. */
public interface NonAdapterView {
}
