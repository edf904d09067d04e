/*
 * Holds a RoomDatabase and a set of observed LiveData. The set is backed by an IdentityHashMap, so
 * entries are told apart by reference, not by equals. The nested ResetRunnable resets a
 * TableChangeTracker.
 */
package o;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class LiveDataRegistry {
    public final RoomDatabase database;
    public final Set<LiveData> observedLiveData = Collections.newSetFromMap(new IdentityHashMap<>());

    public static final class ResetRunnable implements Runnable {
        public final TableChangeTracker callback;

        public ResetRunnable(TableChangeTracker tracker) {
            this.callback = tracker;
        }

        @Override
        public final void run() {
            TableChangeTracker tracker = this.callback;
            // The tracker lock is taken before the table states lock, and both are held while the
            // flags change.
            synchronized (tracker) {
                tracker.refreshPending = false;
                TableChangeTracker.TableStates states = tracker.tableStates;
                synchronized (states) {
                    // Marks every table as unobserved and flags the states as needing a sync.
                    Arrays.fill(states.observed, false);
                    states.needsSync = true;
                }
            }
        }
    }

    public LiveDataRegistry(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
    }
}
