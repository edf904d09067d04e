package o;

public interface EmitterSource<T> {
    /**
     * Receives the emitter to push values into; may throw any exception.
     */
    void subscribe(ValueEmitter<T> p0) throws Exception;
}
