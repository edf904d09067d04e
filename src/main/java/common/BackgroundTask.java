package common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import o.Logger;

/**
 * Runs doInBackground on a worker thread, then onSuccess or onError on the main thread.
 */
public abstract class BackgroundTask {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract void doInBackground() throws Exception;

    public void onSuccess() {
    }

    public void onError(Throwable e) {
        Logger.logError(e, getClass().getName());
    }

    public void execute() {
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
