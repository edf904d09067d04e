package com.pspdfkit.framework

import com.pspdfkit.utils.PdfLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.maybe.MaybeObserveOn
import io.reactivex.internal.operators.maybe.MaybeSubscribeOn
import io.reactivex.internal.operators.single.SingleObserveOn
import io.reactivex.internal.operators.single.SingleSubscribeOn
import io.reactivex.subjects.ReplaySubject
import java.util.concurrent.Executors
import o.AudioAttributesImplApi26Parcelizer
import o.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`
import o.Name1
import o.calloc
import o.findProperties
import o.getContentType
import o.getFactoryMethodsWithMode
import o.getKeyType
import o.hasRawClass
import o.toCanonical

/**
 * Utility class holding a single lazily published instance of 'T'.
 *
 * NOTE: Not responsible for loading of the data
 *
 * Subscriptions are made on a single worker thread, to maintain their order, and results are
 * observed on the main thread.
 *
 * Provides methods to
 * a) add listeners that get called when the object is set
 * b) synchronously get the object, which fails if it hasn't been set
 * c) asynchronously get the object, waiting for it if it hasn't been set
 */
internal class LazyValueHolder<T> {

    private var errorHandler: toCanonical<Throwable>? = null
    /**
     * Capacity 1 replays the single published value to late subscribers.
     */
    private var subject = ReplaySubject.create<T>(1)
    /**
     * A single thread keeps subscriptions in the order they were made.
     */
    private val scheduler: getContentType = getFactoryMethodsWithMode.read(Executors.newSingleThreadExecutor())
    private var disposables: hasRawClass = hasRawClass()

    var lazyObject: T? = null
        private set
    /**
     * False until publish and again after reset.
     */
    val isLoaded: Boolean
        get() = lazyObject != null

    /**
     * Interface to consume a non-nullable value
     */
    interface ValueConsumer<T> {
        fun apply(t: T)
    }

    /**
     * Exceptions from the consumer go to errorHandler when there is one, and are rethrown
     * otherwise. An exception thrown by the handler itself is reported and logged, never rethrown.
     */
    class SafeSingleObserver<T>(private val consumer: ValueConsumer<T>, private val errorHandler: toCanonical<Throwable>?) : findProperties<T>() {
        override fun onSuccess(t: T) {
            try {
                consumer.apply(t)
            } catch (e: Throwable) {
                if (errorHandler != null) {
                    try {
                        errorHandler.accept(e)
                    } catch (e1: Throwable) {
                        AudioAttributesImplApi26Parcelizer.IconCompatParcelizer(e1)

                        PdfLog.w("PSPDFKit", e1, "Custom error handler illegally threw unhandled exception.")
                    }
                } else {
                    throw e
                }
            }

        }

        override fun onError(e: Throwable) {
            PdfLog.e("PSPDFKit", e, e.message)
        }

        override fun onComplete() {
            // Do nothing
        }
    }

    /**
     * Publishes the object to any subscribers. Once an object has been published,
     * later calls are ignored until the holder is reset.
     *
     * @param lazyObject the object to publish
     */
    fun publish(lazyObject: T) {
        if (this.lazyObject != null) return//Once published no updates can happen from the outside

        this.lazyObject = lazyObject

        // Emitting and then completing lets subscribers waiting for the first element finish after
        // exactly one value.
        if (!subject.hasComplete()) {
            subject.onNext(lazyObject)

            subject.onComplete()
        }
    }

    /**
     * @return a single that completes immediately with the lazy value, or starts a new subscription, waiting for the lazy value
     */
    fun asSingle(): getKeyType<T> {
        // Read once, so both the check and the returned value use the same reference.
        val lazyObject = this.lazyObject//Copy to no synchronize access, once loading finished

        // This branch adds no thread switch. The waiting branch always delivers on the main
        // thread.
        return if (lazyObject != null) {
            getKeyType.read(lazyObject)
        } else {
            // Each step passes through the assembly hook if one is set.
            val first = subject.firstOrError()
            calloc.RemoteActionCompatParcelizer(scheduler, "scheduler is null")
            val subscribedOn: getKeyType<T> = SingleSubscribeOn(first, scheduler)
            val onAssembly = `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`.initViewTreeOwners
            val subscribed = if (onAssembly != null) {
                `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`.read(onAssembly, subscribedOn) as getKeyType<T>
            } else {
                subscribedOn
            }
            val mainThread = AndroidSchedulers.mainThread()
            calloc.RemoteActionCompatParcelizer(mainThread, "scheduler is null")
            val observedOn: getKeyType<T> = SingleObserveOn(subscribed, mainThread)
            val onObserveAssembly = `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`.initViewTreeOwners
            if (onObserveAssembly != null) {
                `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`.read(onObserveAssembly, observedOn) as getKeyType<T>
            } else {
                observedOn
            }
        }
    }

    /**
     *
     * @return the object, only if it was already published
     */
    fun requireLazyObject(): T {
        val lazyObject = lazyObject
        // Throws until publish has been called, and again after reset.
        Preconditions.checkState(lazyObject != null, "lazy object was null")

        return lazyObject!!
    }

    fun subscribe(consumer: ValueConsumer<T>) {
        subscribeWithReplay(consumer, false)
    }

    /**
     * Calls the function with the object once it has been published.
     */
    fun subscribeWithReplay(function: ValueConsumer<T>, onlyEndState: Boolean) {
        val errorHandler = errorHandler

        val cached = lazyObject
        // Runs synchronously only on the main thread with a published value, when nobody else is
        // waiting and end state was not requested. Otherwise it is queued so it cannot overtake
        // earlier subscribers.
        if (cached != null && !onlyEndState && !subject.hasObservers() && ThreadUtils.isMainThread()) {
            function.apply(cached)
            return
        }

        // Each step passes through the assembly hook if one is set.
        val first = subject.firstElement()
        calloc.RemoteActionCompatParcelizer(scheduler, "scheduler is null")
        val subscribedOn: Name1<T> = MaybeSubscribeOn(first, scheduler)
        val onAssembly = `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`.MediaDescriptionCompat
        val subscribed = if (onAssembly != null) {
            `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`.read(onAssembly, subscribedOn) as Name1<T>
        } else {
            subscribedOn
        }
        val mainThread = AndroidSchedulers.mainThread()
        calloc.RemoteActionCompatParcelizer(mainThread, "scheduler is null")
        val observedOn: Name1<T> = MaybeObserveOn(subscribed, mainThread)
        val onObserveAssembly = `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`.MediaDescriptionCompat
        val observed = if (onObserveAssembly != null) {
            `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`.read(onObserveAssembly, observedOn) as Name1<T>
        } else {
            observedOn
        }

        // Tracked so that reset can cancel consumers that have not run yet.
        disposables.RemoteActionCompatParcelizer(observed.IconCompatParcelizer(SafeSingleObserver(function, errorHandler)))
    }

    /**
     * Resets the value holder state
     */
    fun reset() {
        lazyObject = null
        // Pending consumers are disposed before the old subject completes, so they are dropped
        // rather than run.
        disposables.read()

        subject.onComplete()

        // A fresh subject lets the next publish reach new subscribers.
        subject = ReplaySubject.create(1)
    }

}
