/*
 * On each event, checks whether the wrapped callback is active and, only then, calls a static
 * RequestService method with the callback's enclosing instance.
 */
package app;

final class ActiveCallbackListener implements EventListener {
    private final RequestService.Callback writer;

    @Override
    public final void onEvent(Event paramEvent) {
        RequestService.Callback localCallback = this.writer;
        if (localCallback.isActive()) {
            RequestService.access$5500(localCallback.this$0);
        }
    }

    ActiveCallbackListener(RequestService.Callback paramCallback) {
        this.writer = paramCallback;
    }
}
