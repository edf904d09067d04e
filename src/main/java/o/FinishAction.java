package o;

/** What FinishClickListener finishes on a click. */
public interface FinishAction {
    void finish();

    static void finish(FinishAction action) {
        action.finish();
    }
}
