package o;

/** What FirstActionClickListener and SecondActionClickListener hand their clicks to. */
public interface DualActionHost {
    void handleFirstAction();
    void handleSecondAction();
}
