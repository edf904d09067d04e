package o;

/** What ToggleListener hands a checked state to. */
public interface CheckedStateController {
    void applyChecked(boolean checked);

    static void applyChecked(CheckedStateController controller, boolean checked) {
        controller.applyChecked(checked);
    }
}
