/*
 * Broadcast receiver that turns an incoming intent into a send request and queues it on the
 * runtime's job runner. The backend name, optional Base64 extras and numeric priority come from
 * the data URI query, and the attempt number comes from the extras bundle.
 */
package o;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.google.android.datatransport.Priority;

import java.util.Objects;

public class TransportJobReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String queryParameter = intent.getData().getQueryParameter("backendName");
        String queryParameter2 = intent.getData().getQueryParameter("extras");
        // A missing or non-numeric priority parameter makes Integer.valueOf throw
        // NumberFormatException.
        int intValue = Integer.valueOf(intent.getData().getQueryParameter("priority")).intValue();
        int i = intent.getExtras().getInt("attemptNumber");
        // Initialization has to happen before RuntimeHolder.instance is read below; if that is
        // still null, the receiver throws.
        RuntimeHolder.initialize(context);
        SendContextImpl.Builder builder = new SendContextImpl.Builder();
        Priority priority = Priority.DEFAULT;
        Objects.requireNonNull(priority, "Null priority");
        builder.priority = priority;
        SendContext.Builder writer = builder.setBackendName(queryParameter).setPriority(PriorityMapping.fromValue(intValue));
        if (queryParameter2 != null) {
            writer.setExtras(Base64.decode(queryParameter2, 0));
        }
        RuntimeComponent runtime = RuntimeHolder.instance;
        if (runtime == null) {
            throw new IllegalStateException("Not initialized!");
        }
        JobRunner jobRunner = runtime.getJobComponent().jobRunner;
        SendContext event = writer.build();
        WorkSchedulers.DefaultCallback callback = WorkSchedulers.DefaultCallback.INSTANCE;
        // The send is handed to the runner's executor with the attempt number and a shared default
        // callback.
        jobRunner.executor.execute(new JobRunner.RunTask(jobRunner, event, i, callback));
    }
}
