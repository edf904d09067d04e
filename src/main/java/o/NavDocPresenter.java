package o;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.prirero.android.fragments.NavFragment;
import com.prirero.android.models.navdoc.NavDoc;

import java.util.Map;

/**
 * The view side of a nav screen: holds the screen's fragment, its nav doc and its root view, and
 * binds the doc into the views (NavFragment's navView).
 */
public abstract class NavDocPresenter<ND extends NavDoc, F extends NavFragment> extends CoreFragmentPresenter {

    protected final ND navDoc;
    protected final F navFragment;

    /** Optional settings a screen gives its presenter; none by default. */
    public static class Config {
    }

    /** The views a presenter binds; loadingIndicator is shown while the doc's data loads. */
    public static class Holder extends CoreFragmentPresenter.BaseViewHolder {
        public View loadingIndicator;

        public Holder(View itemView) {
            super(itemView);
        }
    }

    public NavDocPresenter(F fragment, ND navDoc, View view) {
        super(fragment, view);
        this.navFragment = fragment;
        this.navDoc = navDoc;
    }

    public ND getNavDoc() {
        return navDoc;
    }

    public F getNavFragment() {
        return navFragment;
    }

    /** The fragment this presenter draws into, under the name the screens use. */
    public F getUi() {
        return navFragment;
    }

    public F getHost() {
        return navFragment;
    }

    public FragmentManager getFragmentManager() {
        return navFragment.getParentFragmentManager();
    }

    public Config getConfig() {
        return null;
    }

    public Holder getHolder() {
        return null;
    }

    public View getContentView() {
        return getView();
    }

    public void start() {
        bind();
    }

    public void bind() {
        bindContent();
    }

    public void bindContent() {
    }

    /** Puts the doc's title on the toolbar. */
    protected void bindNav() {
        if (navFragment != null && navFragment.isActive()) {
            navFragment.setTitle();
        }
    }

    public void reload() {
        bind();
    }

    public void showProgress() {
        Holder holder = getHolder();
        if (holder != null && holder.loadingIndicator != null) {
            holder.loadingIndicator.setVisibility(View.VISIBLE);
        }
    }

    /** A key of the doc's own i18n map, else the app's translation of it. */
    public String localize(String key) {
        Map<String, Object> i18n = navDoc != null ? navDoc.getI18n() : null;
        Object value = i18n != null ? i18n.get(key) : null;
        if (value != null) {
            return value.toString();
        }
        return navFragment.getTrHelper().translate(key);
    }

    public void warnNoTheming() {
        Log.w(TAG, "No theme for " + getClass().getSimpleName());
    }

    public void release() {
        onDestroyView();
    }
}
