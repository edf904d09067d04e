/*
 * Keeps a collection of hasId providers and exposes it as Observables that recompute on change.
 * The collection's change callback pushes a fresh ChangeEvent into a BehaviorProcessor. That
 * processor starts with a default event and replays the latest one, so each new subscriber
 * receives a result at once. Queries map every event to a new list snapshot, optionally filtered
 * by type, and subscribe on the stored scheduler.
 */
package com.pspdfkit.framework;

import io.reactivex.Observable;
import io.reactivex.processors.BehaviorProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import o.getContentType;
import o.getFactoryMethodsWithMode;
import o.hasId;
import o.isThrowable;
import o.visible;

public class ProviderRegistry<T extends hasId> {
    private final BehaviorProcessor<ChangeEvent> changeSignal = BehaviorProcessor.createDefault(new ChangeEvent());
    private final ObservableCollection<T> providers = new ObservableCollection<>(collection -> changeSignal.onNext(new ChangeEvent()));
    private final getContentType scheduler;

    public ProviderRegistry() {
        // The public constructor takes its scheduler from getFactoryMethodsWithMode.read(); the
        // package-private one lets callers supply another.
        this(getFactoryMethodsWithMode.read());
    }

    ProviderRegistry(getContentType scheduler) {
        this.scheduler = scheduler;
    }

    public void addProvider(T provider) {
        Preconditions.checkNotNull(provider, "provider");
        this.providers.add(provider);
    }

    public void removeProvider(T provider) {
        Preconditions.checkNotNull(provider, "provider");
        this.providers.remove(provider);
    }

    public Observable<List<T>> getProvidersByType(int type) {
        return this.changeSignal.toObservable().map(providersByTypeMapper(type)).subscribeOn(this.scheduler);
    }

    public Observable<List<T>> getAllProviders() {
        return this.changeSignal.toObservable().map(allProvidersMapper()).subscribeOn(this.scheduler);
    }

    private isThrowable<ChangeEvent, List<T>> allProvidersMapper() {
        // Copying into a new ArrayList gives each emission its own list, so later registry changes
        // don't alter a list already emitted.
        return event -> new ArrayList<>(this.providers.getItems());
    }

    private isThrowable<ChangeEvent, List<T>> providersByTypeMapper(int type) {
        return event -> {
            List<T> matching = new ArrayList<>();
            for (T provider : this.providers) {
                Set<Integer> types = provider.AudioAttributesCompatParcelizer();
                // Providers reporting the shared sentinel set match every type.
                if (types == visible.IconCompatParcelizer || types.contains(type)) {
                    matching.add(provider);
                }
            }
            return matching;
        };
    }
}
