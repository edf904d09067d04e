package app;

import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.copaa17.R;

/**
 * Base of a nav screen's view holder: the fragment, its nav doc and the views looked up in the
 * screen's layout (the loading indicator among them).
 */
public abstract class BaseNavViewHolder<ND extends NavDoc, F extends Fragment> {

    protected final F parent;
    protected ND navDoc;
    protected final View rootView;

    public BaseNavViewHolder(F parent, ND navDoc, View rootView) {
        this.parent = parent;
        this.navDoc = navDoc;
        this.rootView = rootView;
    }

    public abstract Views getViews();

    public Views getBaseViews() {
        return getViews();
    }

    public View getRootView() {
        return rootView;
    }

    protected void setupViews() {
    }

    protected void initViews() {
    }

    public void hideLoading() {
        Views views = getViews();
        if (views != null && views.loadingProgressBar != null) {
            views.loadingProgressBar.setVisibility(View.GONE);
        }
    }

    public void onDestroyView() {
    }

    public static class Views {
        public final View rootView;
        public ProgressBar loadingProgressBar;
        /** The "nothing matches the filters" view; null in layouts without one. */
        public View filterEmpty;

        public Views(View rootView) {
            this.rootView = rootView;
            loadingProgressBar = rootView.findViewById(R.id.loading_progressBar);
        }
    }
}
