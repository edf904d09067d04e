package o;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prirero.android.models.navdoc.NavDoc;

/**
 * Base of the view side of a nav screen: the fragment, the nav doc it shows and the root view of
 * its layout; subclasses bind the doc to their views and theme them.
 */
public abstract class NavView<ND extends NavDoc, F extends Fragment> {

    public F fragment;
    public ND navDoc;
    protected final View view;

    public NavView(F fragment, ND navDoc, View view) {
        this.fragment = fragment;
        this.navDoc = navDoc;
        this.view = view;
    }

    public F getFragment() {
        return fragment;
    }

    /** The fragment the view belongs to. */
    public F getFragmentView() {
        return fragment;
    }

    public ND getNavDoc() {
        return navDoc;
    }

    public void setNavDoc(ND navDoc) {
        this.navDoc = navDoc;
    }

    public View getView() {
        return view;
    }

    public View getContentView() {
        return view;
    }

    public View getRootView() {
        return view;
    }

    public View getItemView() {
        return view;
    }

    public Context getContext() {
        return view.getContext();
    }

    public FragmentActivity getActivity() {
        return fragment == null ? null : fragment.getActivity();
    }

    /** The views a subclass looked up; null when it keeps none. */
    public ViewHolder getViewHolder() {
        return null;
    }

    public ViewHolder getHolder() {
        return getViewHolder();
    }

    protected void applyTheme() {
    }

    /** Themes the views again, e.g. after the theme changed. */
    public void reTheme() {
        applyTheme();
    }

    public State getState() {
        return null;
    }

    protected void bindContent() {
    }

    /** Shows the current nav doc. */
    public void bind() {
        bindContent();
    }

    public void refresh() {
        bind();
    }

    public static class ViewHolder {
        public final View root;

        public ViewHolder(View root) {
            this.root = root;
        }
    }

    /** Per-view state a subclass keeps between binds. */
    public static class State {
        public final View view;

        public State(View view) {
            this.view = view;
        }
    }
}
