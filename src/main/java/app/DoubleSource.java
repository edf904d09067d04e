package app;

public interface DoubleSource {
    // Evaluated once, when the interface is initialized.
    boolean initialized = initialize();

    /**
     * Calls ValueStream.just(1.0), discards the result and always returns true.
     */
    static boolean initialize() {
        ValueStream.just(1.0);
        return true;
    }

    ValueStream<Double> observeValue();
}
