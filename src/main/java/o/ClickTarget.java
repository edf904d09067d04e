package o;

/** What NextTokenClickListener and OnClickDelegate hand their clicks to. */
public interface ClickTarget {
    void handleClick();
}
