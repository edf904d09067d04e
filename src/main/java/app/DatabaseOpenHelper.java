/*
 * Opens, versions and caches one SQLCipher database for subclasses that supply onCreate and
 * onUpgrade. getWritableDatabase runs under the helper's lock and either returns the held handle
 * or opens a new one with the given key. It then brings the stored schema version to the helper's
 * version through the create, upgrade or downgrade callback, calls onOpen, and only then swaps the
 * new handle in. The shared initializing flag rejects nested calls during that sequence and is
 * cleared on both success and failure.
 */
package app;

import android.content.Context;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public abstract class DatabaseOpenHelper {
    final String name;
    private final Context context;
    private final KeyProvider keyProvider;
    private final DatabaseEvents.Listener listener;
    private final int version;
    private final SQLiteDatabase.RemoteActionCompatParcelizer backend;
    boolean cursorRequested;
    SQLiteDatabase database = null;
    boolean initializing = false;
    boolean cursorEnabled;

    /**
     * Versions below 1 are rejected, so 0 fails with "Version must be >= 1, was 0"; a stored
     * version of 0 is what later triggers onCreate.
     */
    private DatabaseOpenHelper(Context context, String str, SQLiteDatabase.RemoteActionCompatParcelizer backend, int i, DatabaseEvents.Listener listener, KeyProvider key) {
        if (i <= 0) {
            throw new IllegalArgumentException("Version must be >= 1, was " + i);
        }
        this.context = context;
        this.name = str;
        this.backend = backend;
        this.version = i;
        this.listener = listener;
        this.keyProvider = key;
    }

    public DatabaseOpenHelper(Context context, String str, SQLiteDatabase.RemoteActionCompatParcelizer backend, int i, DatabaseEvents.Listener listener) {
        this(context, str, backend, i, listener, new DefaultKeyProvider());
    }

    /**
     * Runs on every fresh open after any version change, still under the lock; the default does
     * nothing.
     */
    public void onOpen(SQLiteDatabase db) {
    }

    /**
     * Called when the stored version is above the helper's; the default exception aborts the open,
     * and the new handle is then closed.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new SQLiteException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }

    /**
     * The key only reaches a named open; a held handle that passes the check is returned without
     * using it.
     */
    public final SQLiteDatabase getWritableDatabase(byte[] key) {
        synchronized (this) {
            SQLiteDatabase current = this.database;
            // Reopen unless an open database without flag bit 1 is already held
            if (current == null || current.mNativeHandle == 0L || (this.database.AudioAttributesCompatParcelizer & 1) == 1) {
                // initializing stays true until the open finishes, so a callback such as onCreate
                // that calls back in and needs a reopen throws here.
                if (this.initializing) {
                    throw new IllegalStateException("getWritableDatabase called recursively");
                }
                SQLiteDatabase previous = this.database;
                if (previous != null) {
                    previous.MediaSessionCompat$Token();
                }
                SQLiteDatabase opened = null;
                try {
                    this.initializing = true;
                    if (this.name == null) {
                        opened = SQLiteDatabase.read(null, "");
                    } else {
                        String path = this.context.getDatabasePath(this.name).getPath();
                        File file = new File(path);
                        if (!file.exists()) {
                            file.getParentFile().mkdirs();
                        }
                        opened = SQLiteDatabase.IconCompatParcelizer(path, key, this.backend, this.listener, this.keyProvider);
                    }
                    // cursorEnabled is refreshed only when cursorRequested is set; otherwise it
                    // keeps its earlier value.
                    if (this.cursorRequested) {
                        this.cursorEnabled = opened.MediaMetadataCompat();
                    }
                    int currentVersion = opened.MediaBrowserCompat$MediaItem();
                    // Example: stored 2 with helper version 3 runs onUpgrade(db, 2, 3); stored 0
                    // runs onCreate; stored 5 reaches onDowngrade. Equal versions go straight to
                    // onOpen.
                    if (currentVersion != this.version) {
                        opened.RemoteActionCompatParcelizer((DatabaseEvents.Listener) null, SQLiteDatabase.SQLiteDatabaseTransactionType.Exclusive);
                        try {
                            if (currentVersion == 0) {
                                onCreate(opened);
                            } else {
                                int i = this.version;
                                if (currentVersion > i) {
                                    onDowngrade(opened, currentVersion, i);
                                } else {
                                    onUpgrade(opened, currentVersion, i);
                                }
                            }
                            // This line is not reached when a callback throws, so in that case
                            // this code does not write a new user_version.
                            opened.write("PRAGMA user_version = " + this.version);
                            opened.MediaBrowserCompat$CustomActionResultReceiver();
                        } finally {
                            // Runs whether or not the callbacks throw; it pairs with the call made
                            // with the Exclusive type before them.
                            opened.write();
                        }
                    }
                    onOpen(opened);
                } catch (Throwable e) {
                    // Clears initializing so the next call isn't taken for recursion, then closes
                    // the half-opened handle and rethrows the original error.
                    this.initializing = false;
                    SQLiteDatabase held = this.database;
                    if (held != null) {
                        held.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver();
                    }
                    if (opened != null) {
                        opened.close();
                    }
                    throw e;
                }
                this.initializing = false;
                SQLiteDatabase old = this.database;
                if (old != null) {
                    try {
                        // Errors while closing the replaced handle are swallowed so they do not
                        // fail an open that already succeeded.
                        old.close();
                    } catch (Exception ignored) {
                    }
                    this.database.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver();
                }
                this.database = opened;
                return opened;
            }
            return this.database;
        }
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
