/*
 * Empty marker interface with no methods to implement.
 */
package o;

public interface AnnotationMarker {
}
