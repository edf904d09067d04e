package o;

import java.util.NoSuchElementException;

/**
 * Fancy Iterator class that iterates only over specific items of a given {@link setHideReplaced.RemoteActionCompatParcelizer}.
 */
public final class FilteringIterator extends setHideReplaced.RemoteActionCompatParcelizer {
    private final IntFilter filter;
    private final setHideReplaced.RemoteActionCompatParcelizer source;

    private boolean hasNextValue;
    private int nextValue;
    /**
     * When true, hasNextValue and nextValue hold the pending result, and the source is not
     * advanced again until read consumes it.
     */
    private boolean nextChecked;

    public FilteringIterator(final setHideReplaced.RemoteActionCompatParcelizer source, final IntFilter filter) {
        this.source = source;
        this.filter = filter;
    }

    /**
     * Pulls from source until a value passes the filter or the source runs out, so repeated calls
     * consume nothing extra.
     */
    @Override
    public final boolean hasNext() {
        // We might need to compute the next value if the previous one has been
        // already used before computing it.
        if (!nextChecked) {
            do {
                if (source.hasNext()) {
                    nextValue = source.read();
                    hasNextValue = filter.test(nextValue);
                } else {
                    hasNextValue = false;
                    break;
                }
            } while (!hasNextValue);
            nextChecked = true;
        }
        return hasNextValue;
    }

    @Override
    public final int read() {
        // Lets read be called without a prior hasNext; it finds the next matching value itself.
        if (!nextChecked) {
            hasNextValue = hasNext();
        }
        if (!hasNextValue) {
            throw new NoSuchElementException();
        }
        // Clearing this makes the next hasNext advance the source rather than return the same
        // value again.
        nextChecked = false;
        return nextValue;
    }
}
