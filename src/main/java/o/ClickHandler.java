package o;

/** What HandlerClickListener hands its clicks to. */
public interface ClickHandler {
    void handleClick();

    static void handleClick(ClickHandler handler) {
        handler.handleClick();
    }
}
