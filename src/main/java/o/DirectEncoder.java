/*
 * Singleton ObjectEncoder whose encode passes only the object to EncoderBuilder.access$6200 and
 * ignores the writer.
 */
package o;

import java.io.IOException;

public final class DirectEncoder implements ObjectEncoder {
    public static final DirectEncoder INSTANCE = new DirectEncoder();

    /**
     * The private constructor leaves INSTANCE as the only instance.
     */
    private DirectEncoder() {
    }

    @Override
    public final void encode(final Object o, final Object valueWriter) throws IOException {
        EncoderBuilder.access$6200(o);
    }
}
