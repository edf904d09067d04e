/*
 * Source of lock state. currentState reads it directly, while load and process deliver
 * LockProperties or a new LockState through a Callback.
 */
package o;

import androidx.annotation.NonNull;

import com.prirero.android.lock.data.LockProperties;

public interface LockDataSource {

    public interface  Callback<T> {
        void onDone();

         void onResult(T t);
    }

     LockState currentState();

    void load(@NonNull Callback<LockProperties> callback);

    void process(@NonNull LockState state, @NonNull Callback<LockState> callback);
}
