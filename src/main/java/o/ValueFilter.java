package o;

/** The filter that ContentFilterClickListener applies on a click. */
public interface ValueFilter {
    void applyFilter();

    static void applyFilter(ValueFilter filter) {
        filter.applyFilter();
    }
}
