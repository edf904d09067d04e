/*
 * Adapts a repository save callback to a storage callback: result data is dropped, and onSaved
 * fires only when the storage reports completion.
 */
package o;

final class WriteCompletionCallback implements LockStorage.Callback {
    private LockRepository.SaveCallback writeCallback;

    WriteCompletionCallback(LockRepository.SaveCallback writeCallback) {
        this.writeCallback = writeCallback;
    }

    @Override
    public final void onResult(Object data) {

    }

    @Override
    public final void onComplete() {
        this.writeCallback.onSaved();
    }
}
