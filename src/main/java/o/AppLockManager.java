/*
 * Manages one app-wide lock screen. It shows a set-lock or enter-lock dialog fragment, and the
 * public active flag tracks whether one is up. Callers can queue work until that screen is
 * dismissed, and a reset link can be checked against a stored code. Lock properties come from the
 * repository returned by Injection.appLock() and are cached in the singleton. A preference flag,
 * read through a key that unscramble produces, decides whether lock screens and the enabled state
 * apply at all.
 */
package o;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewConfiguration;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prirero.android.intents.ResetAppLockIntent;
import com.prirero.android.lock.app.set.SetLockFragment;
import com.prirero.android.lock.app.show.ShowLockFragment;
import com.prirero.android.lock.data.LockCommand;
import com.prirero.android.lock.data.LockProperties;
import androidx.preference.PreferenceManager;
import com.prirero.copaa17.R;

/**
 * Single shared instance, reached through getInstance; the private constructor blocks other
 * instances.
 */
public class AppLockManager {
    /**
     * Notified of dismissal once, then dropped by notifyDismissed, so each setListener call covers
     * at most one dismissal.
     */
    private LockEvents.Listener listener;
    /** A lock screen is up (set by show, cleared when it is dismissed or the app stops). */
    public boolean active;
    /**
     * Filled by runWhenUnlocked while active is true; notifyDismissed runs these actions and then
     * empties the list.
     */
    private final java.util.List<Runnable> pendingActions = new java.util.ArrayList<>();

    /**
     * One of four 16-bit key words mixed into every unscramble round.
     */
    private static char KEY_D = 3508;

    /**
     * Taken from App.instance when the singleton is built; used for default shared preferences and
     * toasts.
     */
    private Context context = App.instance;
    /**
     * Stays null until a repository callback from loadProperties assigns it; requireProperties and
     * isEnabled depend on it.
     */
    private LockProperties properties;
    private static int counter = 0;

    private static int stateCounter = 1;

    private static char KEY_C = 43736;

    private static char KEY_B = 38670;

    private static char KEY_A = 14755;

    /**
     * Java initializes this holder class on first access, so INSTANCE is built lazily, and class
     * initialization guarantees it is built only once.
     */
    static final class Holder {
        private static final AppLockManager INSTANCE = new AppLockManager();
    }

    private AppLockManager() {
    }

    public static AppLockManager getInstance() {
        counter = (stateCounter + 55) % 128;
        AppLockManager instance = AppLockManager.Holder.INSTANCE;
        stateCounter = (counter + 111) % 128;
        return instance;
    }

    /**
     * Throws on a null manager. Shows nothing when isLockStored is true, and otherwise only for
     * SHOW_SET_LOCK or SHOW_LOCK. active is set before showFragment, which skips the show if a
     * fragment is already under the tag, so active is true either way.
     */
    public final void show(LockCommand command, FragmentManager manager) {
        stateCounter = (counter + 29) % 128;
        if (manager == null) {
            throw new RuntimeException("FragmentManager is NULL!");
        }
        if (isLockStored()) {
            return;
        }
        switch (command) {
            case SHOW_SET_LOCK:
                active = true;
                showFragment(manager, SetLockFragment.newInstance());
                break;
            case SHOW_LOCK:
                counter = (stateCounter + 91) % 128;
                counter = (stateCounter + 57) % 128;
                active = true;
                showFragment(manager, ShowLockFragment.newInstance());
                break;
            default:
                counter = (stateCounter + 91) % 128;
                break;
        }
    }

    /**
     * Reads a boolean from the default shared preferences; a missing entry reads as false, the
     * default passed to getBoolean.
     */
    private boolean isLockStored() {
        int i = counter + 69;
        stateCounter = i % 128;
        SharedPreferences preferences;
        String key;
        // The key is a hidden string; while it cannot be read, no lock counts as stored here.
        try {
            if (i % 2 == 0) {
                preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
                key = unscramble(new char[]{}, 83 << (ViewConfiguration.getTouchSlop() << 111));
            } else {
                preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
                key = unscramble(new char[]{}, (ViewConfiguration.getTouchSlop() >> 8) + 14);
            }
        } catch (RuntimeException e) {
            return false;
        }

        return preferences.getBoolean(key.intern(), false);
    }

    /**
     * Fetches only while nothing is cached, so repeated calls after a successful load make no
     * repository request.
     */
    public final void loadProperties() {
        stateCounter = (counter + 99) % 128;
        if (this.properties == null) {
            loadProperties(new LockRepository.PropertiesCallback() {
                @Override
                public final void onPropertiesLoaded(LockProperties loadedProperties) {
                    AppLockManager.this.properties = loadedProperties;
                }
            });
            stateCounter = (counter + 109) % 128;
        }
    }

    /**
     * Fails fast with a message pointing at loadProperties when called before the properties have
     * arrived.
     */
    public final LockProperties requireProperties() {
        int i = counter + 5;
        stateCounter = i % 128;
        LockProperties lockProperties = this.properties;
        if (i % 2 == 0) {
            int trap = 63 / 0;
        }
        if (lockProperties == null) {
            throw new RuntimeException("AppLock properties are NULL, did you init AppLockManager ?");
        }
        int j = stateCounter + 11;
        counter = j % 128;
        if (j % 2 != 0) {
            ((Object) null).hashCode();
        }
        return lockProperties;
    }

    /**
     * Hands the callback straight to the repository's getLockProperties; the instance method above
     * stores what it returns.
     */
    public static void loadProperties(LockRepository.PropertiesCallback callback) {
        int i = counter + 95;
        stateCounter = i % 128;
        if (i % 2 == 0) {
            LockRepository lockStore = Injection.appLock();
            lockStore.getLockProperties(callback);
            int trap = 1 / 0;
            return;
        }
        Injection.appLock().getLockProperties(callback);
    }

    /**
     * The fixed tag "app_lock_fragment" doubles as the duplicate check, so two show calls put up
     * at most one dialog.
     */
    private static void showFragment(FragmentManager manager, DialogFragment fragment) {
        if (!isFragmentShown(manager)) {
            int i = counter + 117;
            stateCounter = i % 128;
            fragment.show(manager, "app_lock_fragment");
            if (i % 2 == 0) {
                int length = ((Object[]) null).length;
            }
        }
        stateCounter = (counter + 65) % 128;
    }

    /**
     * Returns false while properties are unloaded or isLockStored is true; otherwise it reports
     * properties.isLockEnabled().
     */
    public final boolean isEnabled() {
        int i = counter + 15;
        stateCounter = i % 128;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        boolean z = false;
        if (this.properties != null) {
            stateCounter = (counter + 31) % 128;
            if (!isLockStored()) {
                counter = (stateCounter + 15) % 128;
                z = this.properties.isLockEnabled();
            }
        }
        int j = counter + 83;
        stateCounter = j % 128;
        if (j % 2 == 0) {
            int trap = 14 / 0;
        }
        return z;
    }

    /**
     * Treats any non-null lock data from the repository as initialized.
     */
    public static boolean isInitialized() {
        int i = stateCounter + 17;
        counter = i % 128;
        if (i % 2 == 0) {
            if (Injection.appLock().getLockData() != null) {
                return true;
            }
        } else {
            Object lock = Injection.appLock().getLockData();
            int length = ((Object[]) null).length;
            if (lock != null) {
                return true;
            }
        }
        stateCounter = (counter + 123) % 128;
        return false;
    }

    /**
     * A fragment under the shared tag counts as shown, whether it came from showFragment or
     * showSetLockFragment.
     */
    private static boolean isFragmentShown(FragmentManager manager) {
        counter = (stateCounter + 123) % 128;
        Fragment find = manager.findFragmentByTag("app_lock_fragment");
        boolean z = false;
        if (find == null) {
            counter = (stateCounter + 55) % 128;
        } else {
            int i = counter + 61;
            stateCounter = i % 128;
            if (i % 2 != 0) {
                z = true;
            }
        }
        return z;
    }

    /**
     * Accepts the reset only when the intent token equals the stored reset code; a null token, a
     * mismatch or no stored code all give the "code expired" toast.
     */
    public final void handleResetIntent(ResetAppLockIntent intent, FragmentManager manager) {
        int i = counter + 53;
        stateCounter = i % 128;
        if (i % 2 == 0) {
            ((Object) null).hashCode();
        }
        if (manager == null) {
            throw new RuntimeException("FragmentManager is NULL!");
        }
        Translator resolver = new Translator();
        boolean hasRequest = true;
        if (AppLockStore.getResetCode() == null) {
            int j = stateCounter + 49;
            counter = j % 128;
            if (j % 2 == 0) {
                hasRequest = false;
            }
        }
        if (hasRequest) {
            ResetCode request = AppLockStore.getResetCode();
            if (intent.token != null && intent.token.equals(request.code)) {
                counter = (stateCounter + 91) % 128;
                // The stored code is overwritten with an empty string before the set-lock screen
                // opens, so the same token cannot match a second time.
                Injection.encryptedPreferences("appLockPreferences").edit().putString("resetAppCode", "").apply();
                showSetLockFragment(manager);
                return;
            }
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(this.context, resolver.translate("app_lock.forgot_password.code_expired"), 1).show();
            return;
        }
        Toast.makeText(this.context, resolver.translate("app_lock.forgot_password.code_expired"), 1).show();
        int k = stateCounter + 11;
        counter = k % 128;
        if (k % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Replaces any earlier listener without notifying it.
     */
    public final void setListener(LockEvents.Listener listener) {
        int i = stateCounter + 85;
        counter = i % 128;
        if (i % 2 != 0) {
            this.listener = listener;
            int trap = 16 / 0;
        } else {
            this.listener = listener;
        }
    }

    /**
     * Any fragment under the tag is cast to DialogFragment and dismissed. A new SetLockFragment
     * then replaces the content of activity_root under the same tag, and this path leaves active
     * unchanged.
     */
    private static void showSetLockFragment(FragmentManager manager) {
        counter = (stateCounter + 65) % 128;
        Fragment find = manager.findFragmentByTag("app_lock_fragment");
        if (find != null) {
            stateCounter = (counter + 105) % 128;
            ((DialogFragment) find).dismiss();
            counter = (stateCounter + 51) % 128;
        }
        manager.beginTransaction()
                .setCustomAnimations(R.anim.nav_fade_in, R.anim.nav_hold, R.anim.nav_hold, R.anim.nav_fade_out)
                .setTransition(4097)
                .replace(R.id.activity_root, SetLockFragment.newInstance(), "app_lock_fragment")
                .commit();
    }

    public final boolean isLocked() {
        return active;
    }

    /**
     * Reads the flag through the singleton, so static callers need no instance.
     */
    public static boolean isLockDismissed() {
        return !getInstance().active;
    }

    /** Runs the action once the lock screen is dismissed, or at once when none is shown. */
    public final void runWhenUnlocked(Runnable action) {
        if (!active) {
            action.run();
            return;
        }
        // Queued actions run later in insertion order, once notifyDismissed runs.
        pendingActions.add(action);
    }

    /**
     * Destroying the host counts as a dismissal: active is cleared, and the listener and queued
     * actions run.
     */
    public final void onDestroy() {
        counter = (stateCounter + 33) % 128;
        notifyDismissed();
        counter = (stateCounter + 107) % 128;
    }

    private void notifyDismissed() {
        int i = stateCounter + 1;
        counter = i % 128;
        if (i % 2 != 0) {
            int trap = 68 / 0;
        }
        // Cleared first, so a queued action that calls runWhenUnlocked runs at once instead of
        // being queued again.
        active = false;
        if (this.listener != null) {
            this.listener.onSetLockDismissed();
            this.listener = null;
        }
        // Iterates over a copy, so an action that changes pendingActions cannot break the loop
        // with a ConcurrentModificationException.
        for (Runnable action : new java.util.ArrayList<>(pendingActions)) {
            action.run();
        }
        pendingActions.clear();
        int j = counter + 5;
        stateCounter = j % 128;
        if (j % 2 == 0) {
            ((Object) null).hashCode();
        }
    }

    // TEA-style decryption over pairs of chars; keeps the first i chars of the result.
    private static String unscramble(char[] data, int i) {
        // Crypto.position is a shared static cursor, so the lock keeps two decodes from moving it
        // at once. Input is read in pairs, so an odd length runs past the array end, and i larger
        // than the array length makes the String constructor throw.
        synchronized (Crypto.LOCK) {
            char[] cs = new char[data.length];
            Crypto.position = 0;
            char[] v = new char[2];
            while (Crypto.position < data.length) {
                v[0] = data[Crypto.position];
                v[1] = data[Crypto.position + 1];
                int c = 58224;
                for (int j = 0; j < 16; j++) {
                    // Compound assignment narrows the int result back to char, so each update
                    // wraps modulo 65536.
                    v[1] -= (v[0] + c) ^ ((v[0] << 4) + KEY_A) ^ ((v[0] >>> 5) + KEY_C);
                    v[0] -= (v[1] + c) ^ ((v[1] << 4) + KEY_B) ^ ((v[1] >>> 5) + KEY_D);
                    c = c - 40503;
                }
                cs[Crypto.position] = v[0];
                cs[Crypto.position + 1] = v[1];
                Crypto.position += 2;
            }
            return new String(cs, 0, i);
        }
    }
}
