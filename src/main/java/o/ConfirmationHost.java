package o;

/** What ConfirmClickListener hands a confirmed value to. */
public interface ConfirmationHost {
    void onConfirmed(String value);

    static void onConfirmed(ConfirmationHost owner, String value) {
        owner.onConfirmed(value);
    }
}
