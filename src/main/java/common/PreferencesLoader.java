/*
 * Holds a single-thread executor and a callable that opens named private SharedPreferences. The
 * callable optionally runs an initializer on them before returning them. Tasks given to this
 * executor run one at a time, in submission order, on its own thread, so an initializer finishes
 * before the next load starts.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Class loading {@link SharedPreferences} on a background thread. The instance of the class should
 * be reused as we create only single-threaded executor for each instance.
 */
final class PreferencesLoader {

    static final class SharedPreferencesCallable implements Callable {

        private final Context context;

        private final String name;

        private final Initializer initializer;

        public SharedPreferencesCallable(final Context context,
                final String name,
                final Initializer initializer) {
            this.context = context;
            this.name = name;
            this.initializer = initializer;
        }

        @Override
        public final Object call() throws Exception {
            // MODE_PRIVATE limits the file to the calling app. A null initializer skips setup, and
            // the preferences are returned as opened.
            final SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);

            if (initializer != null) {
                initializer.initialize(prefs);
            }

            return prefs;
        }
    }

    interface Initializer {

        void initialize(final SharedPreferences prefs);

    }

    final Executor executor = Executors.newSingleThreadExecutor();

    public PreferencesLoader() {
    }

}
