package o;

/**
 * An interface for form fields whose values can be cleared.
 */
public interface ClearableFormField {

    /** Removes all values of this form field. */
    boolean clearFormField();

    /** @return True if all values of this form field can be removed. */
    boolean canClearFormField();
}
