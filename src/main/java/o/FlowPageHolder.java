package o;

/** The page controllers PagerFlowHolder pauses and resumes. */
public interface FlowPageHolder {
    void pause();

    void resume();
}
