package app;

/** An entry of the lists a ListTransformer transforms. */
public interface ListEntry {
}
