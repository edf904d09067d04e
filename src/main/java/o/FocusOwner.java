package o;

/** What OnFocusChangeHandler and TypeNameFocusListener hand focus changes to. */
public interface FocusOwner {
    void handleFocusChange(boolean hasFocus);
}
