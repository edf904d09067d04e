/*
 * When a Task finishes, submits a TaskRequest that wraps the service and that task to the
 * service's requests under the stored name. It returns whatever submit returns.
 */
package app;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

final class RequestContinuation implements Continuation {
    private final RequestService service;
    private final String name;

    @Override
    public final Object then(Task paramTask) {
        RequestService localService = this.service;
        String str = this.name;
        return localService.requests.submit(str, new TaskRequest(localService, paramTask));
    }

    RequestContinuation(RequestService paramService, String paramString) {
        this.service = paramService;
        this.name = paramString;
    }
}
