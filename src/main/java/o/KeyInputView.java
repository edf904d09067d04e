package o;

/** What SchemaKeyListener hands a key code to. */
public interface KeyInputView {
    boolean handleKey(int keyCode);

    static boolean handleKey(KeyInputView view, int keyCode) {
        return view.handleKey(keyCode);
    }
}
