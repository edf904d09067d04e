/*
 * Wraps a source stream so that each subscriber's signals first run side-effect callbacks: a value
 * callback, an error callback and a completion action, plus an after-terminate action that runs
 * once the downstream has been told of an error or completion. subscribeActual picks the
 * conditional subscriber when the downstream supports tryOnNext and the plain one otherwise; both
 * keep their own copies of the four callbacks and work the same way. When the downstream fuses and
 * polls values itself, the callbacks move from onNext into poll. A failing callback becomes an
 * error signal, combined with the original error when there is one.
 */
package app;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.util.ExceptionHelper;

/**
 * Calls the given callbacks on the signals of the source.
 *
 * @param <T> the value type
 */
public final class DoOnEachFlowable<T> extends UpstreamOperator<T, T> {

    /**
     * Runs with each value before it is forwarded; if it throws, the value is not delivered and
     * the failure is reported instead.
     */
    private CheckedConsumer<? super T> onNextConsumer;

    private CheckedConsumer<? super Throwable> onErrorConsumer;

    private CheckedAction onCompleteAction;

    /**
     * Runs after the downstream has received onError or onComplete, and in fused mode also after
     * each polled value.
     */
    private CheckedAction onAfterTerminate;

    public DoOnEachFlowable(
            StreamSource<T> source,
            CheckedConsumer<? super T> onNext,
            CheckedConsumer<? super Throwable> onError,
            CheckedAction onComplete,
            CheckedAction onAfterTerminate) {
        super(source);
        this.onNextConsumer = onNext;
        this.onErrorConsumer = onError;
        this.onCompleteAction = onComplete;
        this.onAfterTerminate = onAfterTerminate;
    }

    @Override
    public final void subscribeActual(StreamSubscriber<? super T> subscriber) {
        // Conditional downstreams get a subscriber that also implements tryOnNext, so the per-item
        // accept or reject answer can pass through this operator.
        if (subscriber instanceof ConditionalStreamSubscriber) {
            source.subscribe(new DoOnEachConditionalSubscriber<>((ConditionalStreamSubscriber<? super T>) subscriber,
                    onNextConsumer, onErrorConsumer, onCompleteAction, onAfterTerminate));
        } else {
            source.subscribe(new DoOnEachSubscriber<>(subscriber,
                    onNextConsumer, onErrorConsumer, onCompleteAction, onAfterTerminate));
        }
    }

    /**
     * The done, fusionMode, queue and fail members used here are inherited from BasicSubscriber.
     */
    static final class DoOnEachSubscriber<T> extends BasicSubscriber<T, T> {
        private CheckedConsumer<? super T> onNextConsumer;

        private CheckedConsumer<? super Throwable> onErrorConsumer;

        private CheckedAction onCompleteAction;

        private CheckedAction onAfterTerminate;

        DoOnEachSubscriber(
                StreamSubscriber<? super T> downstream,
                CheckedConsumer<? super T> onNext,
                CheckedConsumer<? super Throwable> onError,
                CheckedAction onComplete,
                CheckedAction onAfterTerminate) {
            super(downstream);
            this.onNextConsumer = onNext;
            this.onErrorConsumer = onError;
            this.onCompleteAction = onComplete;
            this.onAfterTerminate = onAfterTerminate;
        }

        @Override
        public void onNext(T value) {
            // Values that arrive after a terminal signal are dropped silently.
            if (done) {
                return;
            }

            // In a fused mode the values are polled by the downstream
            if (fusionMode != 0) {
                downstream.onNext(null);
                return;
            }

            // The callback runs before forwarding, so when it throws, the value never reaches the
            // downstream and fail takes the exception.
            try {
                this.onNextConsumer.accept(value);
            } catch (Throwable ex) {
                fail(ex);
                return;
            }

            downstream.onNext(value);
        }

        @Override
        public void onError(Throwable throwable) {
            // A second error after termination cannot go downstream, so it goes to the global
            // error hook.
            if (done) {
                ErrorHooks.onError(throwable);
                return;
            }
            boolean complete = true;
            // done is set before the callback, so a re-entrant onError from inside the callback
            // lands in the branch above.
            done = true;

            // If the error callback throws, the downstream gets a CompositeException with the
            // original error first and the callback's error second. In that case complete stays
            // false, so the plain error is not sent as well. Fatal errors are rethrown by
            // throwIfFatal instead.
            try {
                this.onErrorConsumer.accept(throwable);
            } catch (Throwable ex) {
                complete = false;
                ErrorChecks.throwIfFatal(ex);
                downstream.onError(new CompositeException(throwable, ex));
            }

            if (complete) {
                downstream.onError(throwable);
            }

            // The downstream has already terminated, so a failing after-terminate action can only
            // be reported to the global hook.
            try {
                this.onAfterTerminate.run();
            } catch (Throwable ex) {
                ErrorChecks.throwIfFatal(ex);
                ErrorHooks.onError(ex);
            }
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }

            // done is still false here, so a throwing completion action goes through fail and the
            // downstream never sees onComplete.
            try {
                this.onCompleteAction.run();
            } catch (Throwable ex) {
                fail(ex);
                return;
            }

            done = true;
            downstream.onComplete();

            try {
                this.onAfterTerminate.run();
            } catch (Throwable ex) {
                ErrorChecks.throwIfFatal(ex);
                ErrorHooks.onError(ex);
            }
        }

        @Override
        public int requestFusion(int requestedMode) {
            // The fusion mode is negotiated by the base class; onNext and poll then branch on
            // fusionMode.
            return transitiveFusion(requestedMode);
        }

        @Override
        public T poll() throws Exception {
            Object _new;
            try {
                // An exception from the upstream queue is passed to the error callback and then
                // rethrown to the polling downstream. If the callback also throws, both errors
                // travel together in a CompositeException.
                _new = queue.poll();
            } catch (Throwable ex) {
                ErrorChecks.throwIfFatal(ex);
                try {
                    this.onErrorConsumer.accept(ex);
                } catch (Throwable e2) {
                    throw new CompositeException(ex, e2);
                }
                throw ExceptionHelper.wrapOrThrow(ex);
            }
            // A non-null item runs the value callback and then the after-terminate action. If the
            // callback throws, the finally block still runs after-terminate before the error,
            // already passed to the error callback, is rethrown. Example: polling "a" runs
            // onNext("a"), then onAfterTerminate, then returns "a".
            if (_new != null) {
                try {
                    this.onNextConsumer.accept((T) _new);
                } catch (Throwable ex) {
                    try {
                        ErrorChecks.throwIfFatal(ex);
                        try {
                            this.onErrorConsumer.accept(ex);
                        } catch (Throwable e2) {
                            throw new CompositeException(ex, e2);
                        }
                        throw ExceptionHelper.wrapOrThrow(ex);
                    } finally {
                        this.onAfterTerminate.run();
                    }
                }
                this.onAfterTerminate.run();
            } else if (fusionMode == 1) {
                // Synchronous fusion: an empty poll means the source has completed
                this.onCompleteAction.run();
                this.onAfterTerminate.run();
            }
            // A null return covers both an empty queue and, in synchronous fusion, the end of the
            // source.
            return (T) _new;
        }
    }

    /**
     * Uses the same callbacks as DoOnEachSubscriber, for a downstream that can reject items
     * through tryOnNext.
     */
    static final class DoOnEachConditionalSubscriber<T> extends BasicConditionalSubscriber<T, T> {
        private CheckedConsumer<? super T> onNextConsumer;

        private CheckedConsumer<? super Throwable> onErrorConsumer;

        private CheckedAction onCompleteAction;

        private CheckedAction onAfterTerminate;

        DoOnEachConditionalSubscriber(
                ConditionalStreamSubscriber<? super T> downstream,
                CheckedConsumer<? super T> onNext,
                CheckedConsumer<? super Throwable> onError,
                CheckedAction onComplete,
                CheckedAction onAfterTerminate) {
            super(downstream);
            this.onNextConsumer = onNext;
            this.onErrorConsumer = onError;
            this.onCompleteAction = onComplete;
            this.onAfterTerminate = onAfterTerminate;
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }

            // In a fused mode the values are polled by the downstream
            if (fusionMode != 0) {
                downstream.onNext(null);
                return;
            }

            try {
                this.onNextConsumer.accept(value);
            } catch (Throwable ex) {
                fail(ex);
                return;
            }

            downstream.onNext(value);
        }

        @Override
        public boolean tryOnNext(T value) {
            // Returns false after termination or when the value callback fails, so the item counts
            // as rejected; otherwise the downstream's own answer is passed back.
            if (done) {
                return false;
            }

            try {
                this.onNextConsumer.accept(value);
            } catch (Throwable ex) {
                fail(ex);
                return false;
            }

            return downstream.tryOnNext(value);
        }

        @Override
        public void onError(Throwable throwable) {
            // Uses the same order as the plain subscriber: error callback, then downstream, then
            // after-terminate, with late errors sent to the global hook.
            if (done) {
                ErrorHooks.onError(throwable);
                return;
            }

            boolean complete = true;
            done = true;

            try {
                this.onErrorConsumer.accept(throwable);
            } catch (Throwable ex) {
                complete = false;
                ErrorChecks.throwIfFatal(ex);
                downstream.onError(new CompositeException(throwable, ex));
            }

            if (complete) {
                downstream.onError(throwable);
            }

            try {
                this.onAfterTerminate.run();
            } catch (Throwable ex) {
                ErrorChecks.throwIfFatal(ex);
                ErrorHooks.onError(ex);
            }
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }

            // As in the plain subscriber, done is set only after the completion action succeeds.
            try {
                this.onCompleteAction.run();
            } catch (Throwable ex) {
                fail(ex);
                return;
            }

            done = true;
            downstream.onComplete();

            try {
                this.onAfterTerminate.run();
            } catch (Throwable ex) {
                ErrorChecks.throwIfFatal(ex);
                ErrorHooks.onError(ex);
            }
        }

        @Override
        public int requestFusion(int requestedMode) {
            return transitiveFusion(requestedMode);
        }

        /**
         * Follows the same polling steps and callback order as DoOnEachSubscriber.poll.
         */
        @Override
        public T poll() throws Exception {
            Object _new;
            try {
                _new = queue.poll();
            } catch (Throwable ex) {
                ErrorChecks.throwIfFatal(ex);
                try {
                    this.onErrorConsumer.accept(ex);
                } catch (Throwable e2) {
                    throw new CompositeException(ex, e2);
                }
                throw ExceptionHelper.wrapOrThrow(ex);
            }
            if (_new != null) {
                try {
                    this.onNextConsumer.accept((T) _new);
                } catch (Throwable ex) {
                    try {
                        ErrorChecks.throwIfFatal(ex);
                        try {
                            this.onErrorConsumer.accept(ex);
                        } catch (Throwable e2) {
                            throw new CompositeException(ex, e2);
                        }
                        throw ExceptionHelper.wrapOrThrow(ex);
                    } finally {
                        this.onAfterTerminate.run();
                    }
                }
                this.onAfterTerminate.run();
            } else if (fusionMode == 1) {
                // Synchronous fusion: an empty poll means the source has completed
                this.onCompleteAction.run();
                this.onAfterTerminate.run();
            }
            return (T) _new;
        }
    }
}
