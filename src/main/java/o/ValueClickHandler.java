package o;

/** What ValueClickListener hands its value to on a click. */
public interface ValueClickHandler {
    void onValueClicked(String value);

    static void onValueClicked(ValueClickHandler handler, String value) {
        handler.onValueClicked(value);
    }
}
