package o;

/** A function from one object to another, as StringValueWriter is. */
public interface ObjectFunction {
    Object apply(Object value);
}
