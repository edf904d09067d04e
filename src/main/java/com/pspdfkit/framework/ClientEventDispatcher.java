package com.pspdfkit.framework;

import android.os.Bundle;
import android.util.Pair;

import internal.EventClient;
import internal.EventTarget;
import internal.PageAnnotation;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements a simple, thread safe event dispatcher where each client can subscribe/unsubscribe.
 */
public final class ClientEventDispatcher {

    // Map client to its subscription.
    private final Map<EventClient, Disposable> subscriptions = new ConcurrentHashMap<EventClient, Disposable>();
    // The subject used to send out all events.
    private final FlowableProcessor<Pair<String, Bundle>> eventSubject = PublishProcessor.<Pair<String, Bundle>>create().toSerialized();

    /**
     * Register a client.
     *
     * @param client The client to register.
     * @return False if already registered.
     */
    public boolean register(final EventClient client) {
        Preconditions.checkNotNull(client, "client");

        // A registered client keeps its existing subscription, and no second executor is created.
        if (this.subscriptions.containsKey(client)) {
            return false;
        }

        // One thread per client: each client sees events in post order, and a slow client doesn't
        // hold up the others.
        final ExecutorService executor = Executors.newSingleThreadExecutor();

        // Buffers without bound so posting never fails when a client lags; cancelling the
        // subscription shuts its executor down.
        final Disposable subscription = this.eventSubject.onBackpressureBuffer().observeOn(Schedulers.from(executor)).
                doOnCancel(new Action() {
                    @Override
                    public void run() {
                        executor.shutdownNow();
                    }
                }).subscribe(new Consumer<Pair<String, Bundle>>() {
                    @Override
                    public void accept(Pair<String, Bundle> eventDetails) {
                        // The client gets its own copy of the event's extras.
                        String eventName = eventDetails.first;
                        client.onEvent(eventName, new Bundle(eventDetails.second));
                    }
                });

        this.subscriptions.put(client, subscription);
        return true;
    }

    /**
     * Unregister an already registered client.
     *
     * @param client The client to unregister.
     * @return False if not registered.
     */
    public boolean unregister(final EventClient client) {
        Preconditions.checkNotNull(client, "client");

        if (!this.subscriptions.containsKey(client)) {
            return false;
        }

        // Disposing cancels the subscription, which runs doOnCancel and ends the client's thread.
        this.subscriptions.remove(client).dispose();
        return true;
    }

    /**
     * Unregister all clients.
     */
    public void unregisterAll() {
        // ConcurrentHashMap key sets allow removal while iterating.
        for (EventClient client : this.subscriptions.keySet()) {
            unregister(client);
        }
    }

    /**
     * Use this as a fluent API to fire events.
     */
    public final class EventBuilder {
        private final Bundle extras = new Bundle();
        private final String eventName;

        private EventBuilder(String eventName) {
            this.eventName = eventName;
        }

        public EventBuilder withIntExtra(String key, int value) {
            this.extras.putInt(key, value);
            return this;
        }

        public EventBuilder withStringExtra(String key, String value) {
            this.extras.putString(key, value);
            return this;
        }

        public EventBuilder withAnnotation(PageAnnotation annotation) {
            this.extras.putString("annotation_type", annotation.getType().name());
            // Integer.MIN_VALUE when the property is absent.
            this.extras.putInt("page_index", annotation.properties.get(1, Integer.MIN_VALUE));
            return this;
        }

        public EventBuilder withTarget(EventTarget target) {
            // -1 when the target has no page index; withAnnotation and withTarget share the key,
            // so the later call wins.
            this.extras.putInt("page_index", target.pageIndex != null ? target.pageIndex.intValue() : -1);
            if (target.getSort() != null) {
                this.extras.putString("sort", target.getSort().toString());
            }
            return this;
        }

        public void post() {
            // The extras bundle is posted as is, so posting twice sends the same instance.
            eventSubject.onNext(new Pair<String, Bundle>(eventName, this.extras));
        }
    }

    /**
     * Create a new EventBuilder for a specified event.
     */
    public EventBuilder eventBuilder(String eventName) {
        return new EventBuilder(eventName);
    }
}
