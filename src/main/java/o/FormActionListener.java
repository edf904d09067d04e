/*
 * Listener type that adds no members to FormActionHolder.Listener.
 */
package o;

public interface FormActionListener extends FormActionHolder.Listener {
}
