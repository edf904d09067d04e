/*
 * Base presenter that holds a fragment and its root view and gives subclasses shared helpers:
 * snackbars, running nav events and reaching the fragment managers. Snackbars go to the bottom
 * navigation fragment when it is showing, and otherwise onto the root view. onDestroyView drops
 * the fragment and view references, so the helpers that use them belong between construction and
 * that call. onBind, onStart and onStop are empty hooks for subclasses.
 */
package o;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.prirero.android.bottombar.BottomNavigationNavFragment;
import com.prirero.android.fragments.CoreFragment;
import com.prirero.android.fragments.NavFragment;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.models.NavEvent;
import com.prirero.android.utils.RenderValues;

import app.MustacheHelper;

import java.util.List;

public abstract class CoreFragmentPresenter {

    protected static final String TAG = "CoreFragmentView";
    public final ThemeHelper themeHelper = ThemeHelper.getInstance();
    protected final PathChecker parentPathChecker;
    public View view;
    private CoreFragment fragment;

    public static abstract class BaseViewHolder {
        public final View rootView;

        public BaseViewHolder(View itemView) {
            this.rootView = itemView;
        }
    }

    public CoreFragmentPresenter(final CoreFragment fragment, View view1) {
        this.parentPathChecker = Injection.pathChecker();

        this.fragment = fragment;
        this.view = view1;

        // Make the root view consume clicks itself.
        if (this.view != null) {
            this.view.setClickable(true);
        }
    }

    public final void showSnackbar(String text, int duration) {
        showSnackbarInternal(text, duration, null);
    }

    /**
     * Does nothing while the fragment is not visible. The bottom navigation fragment is looked up
     * only when bottom navigation is enabled and the current fragment is not a fullscreen
     * NavFragment. If it is found and visible, it shows the snackbar and receives the callback.
     */
    private void showSnackbarInternal(String text, int duration, BaseTransientBottomBar.BaseCallback<Snackbar> callback) {
        if (!fragment.isVisible()) return;

        BottomNavigationNavFragment bottomNavFragment = null;

        if (!NavigationConfig.INSTANCE.isBottomNavigationDisabled() && !((getFragment() instanceof NavFragment && ((NavFragment) getFragment()).getNavDoc().isFullscreen()))) {
            bottomNavFragment = (BottomNavigationNavFragment) getFragment()
                    .getActivityFragmentManager()
                    .findFragmentByTag("bottom_navigation");
        }

        if (bottomNavFragment != null && bottomNavFragment.isVisible()) {
            bottomNavFragment.displaySnackbar(text, duration, callback);
            return;
        }

        // Fallback is a plain Snackbar on the root view, which must still be set at this point.
        Snackbar snack = Snackbar.make(view, text, duration);
        if (callback != null) {
            snack.addCallback(callback);
        }
        snack.show();
    }

    /**
     * Renders each target as a Mustache template with renderValues, parses it as a FunctionUri and
     * runs the resulting function against the fragment. Events run in list order. A failing event
     * is logged and skipped, so later events still run.
     */
    protected final void executeNavEvents(List<NavEvent> navEvents, RenderValues renderValues) {
        for (NavEvent navEvent : navEvents) {
            try {
                FunctionUri.parse(MustacheHelper.render(navEvent.getTarget(), renderValues)).createFunction()
                        .execute(fragment);
            } catch (Exception e) {
                AppLog.logError(TAG, "Unable to execute nav event: " + navEvent.getTarget(), e);
            }
        }
    }

    public final ThemeHelper getThemeHelper() {
        return themeHelper;
    }

    public final PathChecker getParentPathChecker() {
        return parentPathChecker;
    }

    public final View getView() {
        return view;
    }

    public CoreFragment getFragment() {
        return fragment;
    }

    protected final FragmentManager parentFragmentManager() {
        return fragment.getParentFragmentManager();
    }

    protected final FragmentManager childFragmentManager() {
        return fragment.getChildFragmentManager();
    }

    /**
     * Releases the fragment and view once the view is destroyed. showSnackbar and the
     * fragment-manager helpers need the fragment, so they must not be called after this.
     */
    @SuppressWarnings("WeakerAccess")
    public void onDestroyView() {
        fragment = null;
        view = null;
    }

    protected void onBind() {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
