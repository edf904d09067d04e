/*
 * Dependency factory that creates the WorkScheduler used to run deferred work, choosing the
 * implementation by the device API level. All four dependencies are resolved on each get() before
 * the branch. They are then passed to either the job-info scheduler or the alarm scheduler, and
 * only the alarm path uses the clock.
 */
package o;

import android.content.Context;
import android.os.Build;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import java.util.Objects;

public final class SchedulerConfigFactory implements InstanceFactory<WorkScheduler> {
    private final InstanceProvider<Context> contextProvider;
    private final InstanceProvider<EventStore> eventStoreProvider;
    private final InstanceProvider<SchedulerConfig> configProvider;
    private final InstanceProvider<Clock> clockProvider;

    public SchedulerConfigFactory(InstanceProvider<Context> contextProvider, InstanceProvider<EventStore> eventStoreProvider, InstanceProvider<SchedulerConfig> configProvider, InstanceProvider<Clock> clockProvider) {
        this.contextProvider = contextProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.configProvider = configProvider;
        this.clockProvider = clockProvider;
    }

    @Override // app.InstanceFactory
    public final WorkScheduler get() {
        WorkScheduler scheduler;
        Context context = this.contextProvider.get();
        EventStore eventStore = this.eventStoreProvider.get();
        SchedulerConfig config = this.configProvider.get();
        Clock clock = this.clockProvider.get();
        // JobScheduler is available from API 21; older devices fall back to alarms
        if (Build.VERSION.SDK_INT >= 21) {
            scheduler = new WorkSchedulers.JobInfoScheduler(context, eventStore, config);
        } else {
            scheduler = new WorkSchedulers.AlarmScheduler(context, eventStore, clock, config);
        }
        // Both branches construct an object, so this check only enforces the contract that the
        // provided scheduler is non-null; a null would fail here with this message.
        Objects.requireNonNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
        return scheduler;
    }
}
