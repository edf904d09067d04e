/*
 * Adds the view-side helpers shared by filterable nav screens to FilterableNavBinder, which
 * supplies the fragment, navDoc and view fields. Subclasses supply a ViewHolder through getViews,
 * and the loading methods read through it. render and bindViews both end in bind. Nav events go
 * unchanged to the fragment to run.
 */
package o;

import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.fragments.FilterableNavFragment;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.NavEvent;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.utils.RenderValues;
import com.prirero.copaa17.R;

import java.util.List;

/**
 * The view side of a searchable, filterable nav screen: the loading view, showing and hiding views,
 * short messages and the doc's events run through the fragment.
 */
public abstract class BaseNavRenderer<ND extends NavDoc, F extends FilterableNavFragment> extends FilterableNavBinder<ND, F> {

    protected BaseNavRenderer(F fragment, ND navDoc, View rootView) {
        super(fragment, navDoc, rootView);
    }

    /**
     * Exposes the fragment field inherited from FilterableNavBinder.
     */
    public F getHostFragment() {
        return fragment;
    }

    /**
     * Looked up from Injection on each call; no field keeps it.
     */
    public Translator getTranslator() {
        return Injection.INSTANCE.translator();
    }

    /**
     * baseViewHolder, showLoading and hideLoading all read the views through this.
     */
    public abstract ViewHolder getViews();

    public ViewHolder baseViewHolder() {
        return getViews();
    }

    /** Themes the screen's background from the doc's nav theme. */
    protected void applyCommonStyles() {
        // The theme is chosen by this screen's nav doc and applied to the root view.
        JsonNode theme = ThemeHelper.getInstance().getTheme().getNav(navDoc);
        Themer.themeView(view, theme, null);
    }

    /** Shows the doc: themes the views. */
    public void render() {
        // bindViews calls this, so both entry points run the same binding.
        bind();
    }

    public void bindViews() {
        render();
    }

    /**
     * A null view is skipped, e.g. when the layout has no loading_view and findViewById returned
     * null.
     */
    protected void showView(View v) {
        if (v != null) v.setVisibility(View.VISIBLE);
    }

    /**
     * GONE also frees the view's space in the layout, unlike INVISIBLE.
     */
    protected void hideView(View v) {
        if (v != null) v.setVisibility(View.GONE);
    }

    public void showLoading() {
        showView(getViews().loadingView);
    }

    public void hideLoading() {
        hideView(getViews().loadingView);
    }

    /**
     * The specs and render values are passed to the fragment unchanged.
     */
    public void handleNavEvents(List<NavEvent> specs, RenderValues renderValues) {
        fragment.executeEvents(specs, renderValues);
    }

    public static class ViewHolder extends NavView.ViewHolder {
        public final View loadingView;
        public final View searchList;

        public ViewHolder(View root) {
            super(root);
            // Looked up once here; either view is null if the layout lacks that id.
            loadingView = root.findViewById(R.id.loading_view);
            searchList = root.findViewById(R.id.search_list);
        }
    }
}
