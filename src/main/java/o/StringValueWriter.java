/*
 * ObjectFunction that casts its argument to StringSink, writes the stored string, and returns
 * null.
 */
package o;

public final class StringValueWriter implements ObjectFunction {
    public final String value;

    @Override
    public final Object apply(Object sink) {
        ((StringSink) sink).write(this.value);
        return null;
    }

    public StringValueWriter(String value) {
        this.value = value;
    }
}
