package common;

import com.google.android.gms.tasks.OnSuccessListener;

final class ChangeCompletionListener implements OnSuccessListener {
    private final TaskOwner owner;

    // Schedules the outcome immediately when the owner's flag is set, it holds a value and it is not scheduled yet.
    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        TaskOwner taskOwner = owner;
        // Assumes the task result is a TaskOutcome; any other type throws ClassCastException here.
        TaskOutcome outcome = (TaskOutcome) obj;
        if (taskOwner.featureFlag.isEnabled() && outcome.holder.get() != null && !outcome.isScheduled()) {
            outcome.schedule(0L);
        }
    }

    ChangeCompletionListener(TaskOwner taskOwner) {
        this.owner = taskOwner;
    }
}
