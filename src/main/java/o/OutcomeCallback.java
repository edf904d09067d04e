package o;

/**
 * Receives the outcome of an action, as a result or as a failure.
 */
public interface OutcomeCallback<V> {

    /**
     * Called on successful completion
     *
     * @param result The result of the action.
     */
    void onSuccess(V result);

    /**
     * Called when the action did not complete successfully.
     *
     * @param e The cause of the error
     */
    void onFailure(Throwable e);
}
