/*
 * Completion source with a single shared instance and a private constructor. It passes each
 * subscribing observer straight to EmptyDisposable.AudioAttributesCompatParcelizer and keeps no
 * state.
 */
package o;

import io.reactivex.internal.disposables.EmptyDisposable;

public final class ErrorConsumer extends CompletionSource {
    public static final CompletionSource INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {
    }

    @Override // o.CompletionSource
    public final void subscribeObserver(CompletionObserver observer) {
        EmptyDisposable.AudioAttributesCompatParcelizer(observer);
    }
}
