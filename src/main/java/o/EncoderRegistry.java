package o;

/**
 * A mutable interface to setup how types should be encoded.
 */
public interface EncoderRegistry<T extends EncoderRegistry<T>> {

    /**
     * Adds a new configuration for the {@code type} to be encoded by {@code encoder}.
     *
     * @param type    The class of the type that will be encoded.
     * @param encoder The encoder instance to be used to encode instances of {@code type}.
     * @param <U>     The type to be encoded.
     */
    <U> T registerEncoder(Class<U> type, ObjectEncoder<? super U> encoder);
}
