package o;

import android.view.View;

import com.prirero.android.fragments.CoreFragment;
import com.prirero.android.helpers.ThemeHelper;

/**
 * Drives the views of one screen: the fragment that shows it and the root of its view. Subclasses
 * theme the views and show the screen's progress.
 */
public abstract class BaseViewController {

    private final CoreFragment fragment;
    protected final View rootView;

    public BaseViewController(CoreFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    public CoreFragment getFragment() {
        return fragment;
    }

    public final ThemeHelper getThemeHelper() {
        return ThemeHelper.getInstance();
    }

    public abstract void showProgress();

    public abstract void applyTheme();

    /** Brings the screen up to date; subclasses reload what they show. */
    public void refresh() {
    }

    /** The views of the screen, looked up once under its root. */
    public abstract static class ViewHolder {
        public final View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
        }
    }
}
