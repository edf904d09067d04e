package o;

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
import com.prirero.copaa17.R;

public class AppLockManager implements AppLockApi {
    private AppLockApi.Listener listener;

    private static char KEY_D = 3508;

    private AppContexts context = AppContexts.APPLICATION;
    private LockProperties properties;
    private static int counter = 0;

    private static int stateCounter = 1;

    private static char KEY_C = 43736;

    private static char KEY_B = 38670;

    private static char KEY_A = 14755;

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
                showFragment(manager, SetLockFragment.newInstance());
                break;
            case SHOW_LOCK:
                counter = (stateCounter + 91) % 128;
                counter = (stateCounter + 57) % 128;
                showFragment(manager, ShowLockFragment.newInstance());
                break;
            default:
                counter = (stateCounter + 91) % 128;
                break;
        }
    }

    private boolean isLockStored() {
        int i = counter + 69;
        stateCounter = i % 128;
        SharedPreferences preferences;
        String key;
        if (i % 2 == 0) {
            preferences = AppPrefs.getPreferences(this.context);
            key = unscramble(new char[]{}, 83 << (ViewConfiguration.getTouchSlop() << 111));
        } else {
            preferences = AppPrefs.getPreferences(this.context);
            key = unscramble(new char[]{}, (ViewConfiguration.getTouchSlop() >> 8) + 14);
        }

        return preferences.getBoolean(key.intern(), false);
    }

    public final void loadProperties() {
        stateCounter = (counter + 99) % 128;
        if (this.properties == null) {
            loadProperties(new LockStore.Callback() {
                @Override
                public final void onLoaded(LockProperties loadedProperties) {
                    AppLockManager.this.properties = loadedProperties;
                }
            });
            stateCounter = (counter + 109) % 128;
        }
    }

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

    public static void loadProperties(LockStore.Callback callback) {
        int i = counter + 95;
        stateCounter = i % 128;
        if (i % 2 == 0) {
            LockStore lockStore = Injection.getLockStore();
            lockStore.load(callback);
            int trap = 1 / 0;
            return;
        }
        Injection.getLockStore().load(callback);
    }

    private static void showFragment(FragmentManager manager, DialogFragment fragment) {
        if (!isFragmentShown(manager)) {
            int i = counter + 117;
            stateCounter = i % 128;
            LockActivities.ensureHost(fragment.getActivity());
            fragment.show(manager, "app_lock_fragment");
            if (i % 2 == 0) {
                int length = ((Object[]) null).length;
            }
        }
        stateCounter = (counter + 65) % 128;
    }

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

    public static boolean isInitialized() {
        int i = stateCounter + 17;
        counter = i % 128;
        if (i % 2 == 0) {
            if (Injection.getLockStore().getLock() != null) {
                return true;
            }
        } else {
            Object lock = Injection.getLockStore().getLock();
            int length = ((Object[]) null).length;
            if (lock != null) {
                return true;
            }
        }
        stateCounter = (counter + 123) % 128;
        return false;
    }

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

    public final void handleResetIntent(ResetAppLockIntent intent, FragmentManager manager) {
        int i = counter + 53;
        stateCounter = i % 128;
        if (i % 2 == 0) {
            ((Object) null).hashCode();
        }
        if (manager == null) {
            throw new RuntimeException("FragmentManager is NULL!");
        }
        StringResolver resolver = Injection.getStringResolver();
        LockDataStore.INSTANCE.refresh();
        boolean hasRequest = true;
        if (LockDataStore.current() == null) {
            int j = stateCounter + 49;
            counter = j % 128;
            if (j % 2 == 0) {
                hasRequest = false;
            }
        }
        if (hasRequest) {
            LockDataStore.INSTANCE.refresh();
            ResetRequest request = LockDataStore.current();
            if (request.code.equals(this.context.getResetCode()) && intent.code.equals(request.token)) {
                counter = (stateCounter + 91) % 128;
                LockDataStore.INSTANCE.refresh();
                Injection.preferences("appLockPreferences").edit().putString("resetAppCode", "").apply();
                showSetLockFragment(manager);
                return;
            }
            Toast.makeText(this.context, resolver.getString("app_lock.forgot_password.code_expired", new Object[0]), 1).show();
            return;
        }
        Toast.makeText(this.context, resolver.getString("app_lock.forgot_password.code_expired", new Object[0]), 1).show();
        int k = stateCounter + 11;
        counter = k % 128;
        if (k % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final void setListener(AppLockApi.Listener listener) {
        int i = stateCounter + 85;
        counter = i % 128;
        if (i % 2 != 0) {
            this.listener = listener;
            int trap = 16 / 0;
        } else {
            this.listener = listener;
        }
    }

    private static void showSetLockFragment(FragmentManager manager) {
        counter = (stateCounter + 65) % 128;
        Fragment find = manager.findFragmentByTag("app_lock_fragment");
        if (find != null) {
            stateCounter = (counter + 105) % 128;
            ((DialogFragment) find).dismiss();
            counter = (stateCounter + 51) % 128;
        }
        LockFragmentTransaction transaction = new LockFragmentTransaction(manager);
        transaction.enterAnim = 2130772000;
        transaction.exitAnim = 2130772003;
        transaction.popEnterAnim = 2130772003;
        transaction.popExitAnim = 2130772001;
        transaction.transition = 4097;
        transaction.addOperation(R.id.activity_container, SetLockFragment.newInstance(), "app_lock_fragment", 2);
        transaction.commit();
    }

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
        if (this.listener != null) {
            this.listener.onSetLockDismissed();
            this.listener = null;
        }
        int j = counter + 5;
        stateCounter = j % 128;
        if (j % 2 == 0) {
            ((Object) null).hashCode();
        }
    }

    // TEA-style decryption over pairs of chars; keeps the first i chars of the result.
    private static String unscramble(char[] data, int i) {
        synchronized (Crypto.LOCK) {
            char[] cs = new char[data.length];
            Crypto.position = 0;
            char[] v = new char[2];
            while (Crypto.position < data.length) {
                v[0] = data[Crypto.position];
                v[1] = data[Crypto.position + 1];
                int c = 58224;
                for (int j = 0; j < 16; j++) {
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
