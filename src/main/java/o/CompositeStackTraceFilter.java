/*
 * Shortens stack traces longer than 1024 frames by running the filters in order until one result
 * is short enough, then truncating anything still over the limit.
 */
package o;

public final class CompositeStackTraceFilter implements StackTraceFilter {
    private final StackTraceFilter[] filters;
    private final int maxDepth;
    private final StackTraceTruncator truncator;

    public CompositeStackTraceFilter(StackTraceFilter... filters) {
        this.maxDepth = 1024;
        this.filters = filters;
        this.truncator = new StackTraceTruncator(1024);
    }

    @Override
    public final StackTraceElement[] filter(StackTraceElement[] elements) {
        // Traces of 1024 frames or fewer are returned unchanged.
        if (elements.length <= this.maxDepth) {
            return elements;
        }
        int i = 0;
        StackTraceElement[] trimmed = elements;
        while (true) {
            if (i >= this.filters.length) {
                break;
            }
            StackTraceFilter stackTraceFilter = this.filters[i];
            if (trimmed.length <= this.maxDepth) {
                break;
            }
            // Each filter is given the original elements rather than the previous filter's result,
            // so only the latest result is checked against the limit.
            trimmed = stackTraceFilter.filter(elements);
            i++;
        }
        return trimmed.length > this.maxDepth ? this.truncator.truncate(trimmed) : trimmed;
    }
}
