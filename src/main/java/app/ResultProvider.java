/*
 * Supplies a ProviderResult as an asynchronous Task, plus a ResultHandle.
 */
package app;

import com.google.android.gms.tasks.Task;

public interface ResultProvider {
    Task<ProviderResult> getResult();

    ResultHandle getHandle();
}
