package o;

/** What FieldClickListener hands a click on a field to, with its message and field name. */
public interface FieldClickHandler {
    void handleClick(String message, String fieldName);

    static void handleClick(FieldClickHandler handler, String message, String fieldName) {
        handler.handleClick(message, fieldName);
    }
}
