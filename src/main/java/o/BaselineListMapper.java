package o;

import java.util.List;

/**
 * A {@link setAdapter} that ignores the given list and returns the list supplied by
 * {@link setCompoundDrawablesRelativeWithIntrinsicBounds}.
 */
public final class BaselineListMapper implements setAdapter {

    /**
     * Holds no state, so one shared instance serves every caller; the private constructor prevents
     * further instances.
     */
    public static final BaselineListMapper INSTANCE = new BaselineListMapper();

    private BaselineListMapper() { }

    @Override
    public final List RemoteActionCompatParcelizer(List list) {
        return setCompoundDrawablesRelativeWithIntrinsicBounds.access$5500();
    }
}
