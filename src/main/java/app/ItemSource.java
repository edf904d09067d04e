/*
 * Supplier of a SourceItem through its single get method.
 */
package app;

public interface ItemSource {
    SourceItem get();
}
