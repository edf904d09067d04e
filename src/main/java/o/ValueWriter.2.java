package o;

/**
 * Writes the stored value into the StringSink it is applied to, then returns null.
 */
public final class ValueWriter implements ObjectFunction {
    public final String value;

    @Override
    public final Object apply(Object obj) {
        ((StringSink) obj).write(this.value);
        return null;
    }

    public ValueWriter(String value) {
        this.value = value;
    }
}
