/*
 * Supplies a new DefaultCanonicalizer, typed as Canonicalizer, on each call to get. The nested
 * Options class holds one shared provider instance and a set of public, mutable int and boolean
 * fields.
 */
package o;

import java.util.Objects;

public final class CanonicalizerProvider implements InstanceProvider<Canonicalizer> {
    @Override
    public final Object get() {
        DefaultCanonicalizer canonicalizer = new DefaultCanonicalizer();
        // A newly constructed object is never null, so this check always passes.
        Objects.requireNonNull(canonicalizer, "Cannot return null from a non-@Nullable @Provides method");
        return (Canonicalizer) canonicalizer;
    }

    public static final class Options extends Object {
        public static final CanonicalizerProvider INSTANCE = new CanonicalizerProvider();
        public int[] values;
        public int index;
        public boolean active;
        public boolean enabled;
        public int level;
        public int total;
        public int offset;
        public int firstValue;
        public int secondValue;
        public int thirdValue;
        public int fourthValue;
    }
}
