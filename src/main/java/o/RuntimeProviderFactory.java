/*
 * Dependency factory that builds a JobRunner from seven injected providers. The providers are
 * stored at construction and are read only when get() is called, so each dependency is resolved at
 * that point rather than up front.
 */
package o;

import android.content.Context;

import java.util.concurrent.Executor;

public final class RuntimeProviderFactory implements InstanceFactory<JobRunner> {
    private final InstanceProvider<Context> contextProvider;
    private final InstanceProvider<BackendRegistry> backendRegistryProvider;
    private final InstanceProvider<EventStore> eventStoreProvider;
    private final InstanceProvider<WorkScheduler> schedulerProvider;
    private final InstanceProvider<Executor> executorProvider;
    private final InstanceProvider<SynchronizationGuard> guardProvider;
    private final InstanceProvider<Clock> clockProvider;

    public RuntimeProviderFactory(InstanceProvider<Context> contextProvider, InstanceProvider<BackendRegistry> backendRegistryProvider, InstanceProvider<EventStore> eventStoreProvider, InstanceProvider<WorkScheduler> schedulerProvider, InstanceProvider<Executor> executorProvider, InstanceProvider<SynchronizationGuard> guardProvider, InstanceProvider<Clock> clockProvider) {
        this.contextProvider = contextProvider;
        this.backendRegistryProvider = backendRegistryProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.schedulerProvider = schedulerProvider;
        this.executorProvider = executorProvider;
        this.guardProvider = guardProvider;
        this.clockProvider = clockProvider;
    }

    @Override // app.InstanceFactory
    public final JobRunner get() {
        // Each call resolves every provider again and constructs a new JobRunner, so this factory
        // caches nothing. The arguments must stay in the order the JobRunner constructor expects.
        return new JobRunner(this.contextProvider.get(), this.backendRegistryProvider.get(), this.eventStoreProvider.get(), this.schedulerProvider.get(), this.executorProvider.get(), this.guardProvider.get(), this.clockProvider.get());
    }
}
