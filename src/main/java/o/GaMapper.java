package o;

import com.pspdfkit.framework.ga;

/**
 * Mapper that casts its argument to {@link ga}.
 */
public final class GaMapper implements Mapper {
    public static final GaMapper INSTANCE;

    static {
        INSTANCE = new GaMapper();
    }

    private GaMapper() {
        super();
    }

    @Override
    public final Object apply(final Object value) {
        // Non-null values that are not ga throw ClassCastException; null passes through.
        return (ga) value;
    }
}
