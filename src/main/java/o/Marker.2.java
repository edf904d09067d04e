package o;

/**
 * Type tag only; it declares no methods.
 */
public interface Marker {}
