package app;

/** The row whose listener EditClickListener tells of an edit click. */
public final class EditRowBinding {
    public Listener listener;

    public interface Listener {
        void onEditClicked();
    }
}
