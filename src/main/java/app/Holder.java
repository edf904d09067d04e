/*
 * Holds a value fixed at construction; subclasses decide how to handle a code with strings.
 */
package app;

public abstract class Holder<T> {
    private T value;

    public Holder(T t) {
        this.value = t;
    }

    public abstract void handle(int code, String... values);

    public final T getValue() {
        return this.value;
    }
}
