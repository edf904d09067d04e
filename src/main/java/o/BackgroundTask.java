package o;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work run off the main thread; its outcome (onSuccess or onError) comes back on the main thread.
 */
public abstract class BackgroundTask {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract void doInBackground() throws Exception;

    public void onSuccess() {
    }

    public void onError(Throwable e) {
    }

    public final void execute(Void... unused) {
        EXECUTOR.execute(() -> {
            try {
                doInBackground();
                MAIN.post(this::onSuccess);
            } catch (Throwable e) {
                MAIN.post(() -> onError(e));
            }
        });
    }
}
