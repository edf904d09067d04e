package o;

/**
 * Reports whether something is enabled and whether it is visible.
 */
public interface StateQuery {
    boolean isEnabled();

    boolean isVisible();
}
