package o;

/** The item that ClickListener and ItemClickListener hand their clicks on. */
public interface ClickableItem {
    void handleClick();

    interface Listener {
        void onItemClick(ClickableItem item);
    }
}
