/*
 * Renders a list-style navigation screen into a RecyclerView. The constructor picks a grid or a
 * divided linear layout, applyTheme styles the list and the empty-state views, and the show and
 * hide methods switch between the list, a no-contents placeholder and a no-results placeholder.
 * Filtering reaches the adapter through applyFilters, header filters and SearchHandler messages,
 * and each filter or search clears the transition cache's entries when a cache is set. The
 * adapter, transition and noResultsClickListener are public fields set from outside, and only
 * applyFilters checks adapter for null.
 */
package o;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.prirero.android.adapters.recyclerviews.FilterableListRecyclerAdapter;
import com.prirero.android.adapters.recyclerviews.GroupedListRecyclerAdapter;
import com.prirero.android.fragments.ListNavFragment;
import com.prirero.android.fragments.NavFragment;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.FiltersDocument;
import com.prirero.android.models.NoDataPlaceholder;
import com.prirero.android.models.navdoc.DecoratedNavDoc;
import com.prirero.copaa17.R;

import java.util.LinkedList;
import java.util.Set;

public final class ListNavRenderer extends BaseNavRenderer<DecoratedNavDoc, ListNavFragment> {
  /**
   * Kept with its concrete type for decoration and placeholder lookups.
   */
  private DecoratedNavDoc doc;
  public ListNavRenderer.ViewHolder views;
  /**
   * Its entries are cleared after every adapter filter or search run by this class.
   */
  public ListItemCache transition;

  public FilterableListRecyclerAdapter adapter;
  public View.OnClickListener noResultsClickListener;
  /**
   * Handler's no-argument constructor binds it to the Looper of the thread that constructs the
   * renderer.
   */
  public SearchHandler handler = new SearchHandler();

  public ListNavRenderer(ListNavFragment fragment, DecoratedNavDoc doc, View rootView) {
    super(fragment, doc, rootView);
    this.doc = doc;
    views = new ListNavRenderer.ViewHolder(rootView);

    Context context = getHostFragment().requireContext();
    AppSettings appSettings = AppSettings.INSTANCE;
    // A grid forces PlainDecoration, so updateHeaderFilters never shows section filters for grids;
    // a linear list gets dividers along its orientation instead.
    if (doc.useGridLayout()) {
      int grideColumns = (appSettings.isTablet() ? 3 : 2); // More columns on tablets
      GridLayoutManager layoutManager = new GridLayoutManager(context, grideColumns);
      views.list.setLayoutManager(layoutManager);
      doc.setDecorationType(NavFragment.DecorationType.PlainDecoration);
    } else {
      LinearLayoutManager layoutManager = new LinearLayoutManager(context);
      views.list.setLayoutManager(layoutManager);
      DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, layoutManager.getOrientation());
      views.list.addItemDecoration(dividerItemDecoration);
    }
  }

  @Override
  protected void applyTheme() {
    super.applyTheme();

    // path() gives a missing node rather than null when empty_view is absent, so the text theming
    // below always receives a node.
    JsonNode theme_nav = ThemeHelper.getInstance().getTheme().getNav(navDoc);
    Themer.themeView(views.list, NullNode.getInstance(), ContrastModeColor.Background4);

    applyCommonStyles();

    // NoData texts styles
    JsonNode theme_empty_view = theme_nav.path("empty_view");
    // Only title is null-checked, so description and button must be present in the layout whenever
    // title is.
    if (views.title != null) {
      Themer.applyTextTheme("title", views.title, theme_empty_view, null);
      Themer.applyTextTheme("subtitle", views.description, theme_empty_view, null);
      Themer.themeControl("button", views.button, theme_empty_view);
    }

  }

  @Override
  public void render() {
    super.render();
    // The theme is applied after base rendering on every render call.
    applyTheme();
  }

  public void showList() {
    showView(views.list);
  }

  public void hideList() {
    hideView(views.list);
  }


  /**
   * The filter bar is shown only when the doc is Indexed or Grouped, the adapter has more than one
   * section, the fragment allows header filters and the layout is not a grid; the decoration test
   * comes first, so the adapter is cast only for grouped decorations.
   */
  public void updateHeaderFilters() {
    /*
     * Show filters for sections
     */
    if ((doc.getDecorationType() == NavFragment.DecorationType.IndexedDecoration
      || doc.getDecorationType() == NavFragment.DecorationType.GroupedDecoration)
      && ((GroupedListRecyclerAdapter) adapter).getSections().size() > 1
      && getFragment().shouldShowHeaderFilters()
      && !navDoc.useGridLayout()) {
      getFragment().showHeaderFilters();
    } else {
      getFragment().hideHeaderFilters();
    }

    // The same conditions are checked again to build the entries, in the iteration order of the
    // adapter's section set.
    LinkedList<String> filters = new LinkedList<>();

    if (doc.getDecorationType() == NavFragment.DecorationType.IndexedDecoration
      || doc.getDecorationType() == NavFragment.DecorationType.GroupedDecoration) {
      Set<String> sections = ((GroupedListRecyclerAdapter) adapter).getSections();
      if (sections.size() > 1
        && getFragment().shouldShowHeaderFilters()
        && !navDoc.useGridLayout())
        filters.addAll(sections);
    }

    if (!filters.isEmpty()) {
      // Example: sections {A, B} give [translated "filters.all", A, B]; a single section leaves
      // the list empty and nothing is added.
      filters.addFirst(getTranslator().translate("filters.all"));
      getFragment().addHeaderFilters(filters);
    }
  }

  @Override
  public void applyFilters(FiltersDocument filters) {
    // Without an adapter this does nothing, and the transition cache is cleared only after a
    // filter has run.
    if (adapter != null) {
      adapter.filter(filters);
      if (transition != null)
        transition.entries.clear();
    }
  }

  public void onHeaderFilterSelected(String filter) {
    // Any value equal to the translated "filters.all" label, ignoring case, resets the header
    // filter, including a section with that name; the adapter must be a
    // GroupedListRecyclerAdapter.
    if (filter.equalsIgnoreCase(getTranslator().translate("filters.all"))) {
      ((GroupedListRecyclerAdapter) adapter).resetFilterByHeader();
    } else {
      ((GroupedListRecyclerAdapter) adapter).filterByHeader(filter);
    }
  }

  public void showNoContents() {
    /*
     * Hide the search results list while the placeholder is shown.
     */
    if (getViews().searchList != null) {
      getViews().searchList.setVisibility(View.GONE);
    }

    // Each placeholder field falls back to its own default; a placeholder with only a title keeps
    // the default subtitle and caption.
    String defaultTitle = getTranslator().translate("list_nav.nocontents.title");
    String defaultSubtitle = getTranslator().translate("list_nav.nocontents.subtitle");
    String defaultButton = getTranslator().translate("list_nav.nocontents.button");

    NoDataPlaceholder placeholder = doc.getNothingFoundPlaceholder();
    String title = placeholder != null && placeholder.getTitle() != null ? placeholder.getTitle() : defaultTitle;
    views.title.setText(title);
    String subtitle = placeholder != null && placeholder.getDescription() != null ? placeholder.getDescription() : defaultSubtitle;
    views.description.setText(subtitle);
    String button = placeholder != null && placeholder.getButtonCaption() != null ? placeholder.getButtonCaption() : defaultButton;
    views.button.setText(button);

    // The listener is replaced only when there are nav events; otherwise an earlier listener, such
    // as the one set by showNoResults, stays attached.
    if (placeholder != null && !placeholder.getNavEventSpecs().isEmpty())
      views.button.setOnClickListener(new NoContentsClickListener(this, placeholder));

    showView(views.title);
    showView(views.description);
    NoDataPlaceholder placeholder1 = doc.getNothingFoundPlaceholder();
    // INVISIBLE rather than GONE keeps the button's space in the layout.
    if (placeholder1 == null || placeholder1.getNavEventSpecs().isEmpty())
      views.button.setVisibility(View.INVISIBLE);
    else
      showView(views.button);
  }

  public void showNoResults() {
    String title = getTranslator().translate("list_nav.noresults.title");
    String subtitle = getTranslator().translate("list_nav.noresults.subtitle");
    String button = getTranslator().translate("list_nav.noresults.button");

    // Same field-by-field fallback as showNoContents, using the nothing-match placeholder and
    // noresults keys.
    NoDataPlaceholder nomatch_placeholder_from_doc = doc.getNothingMatchPlaceholder();
    title = nomatch_placeholder_from_doc != null && nomatch_placeholder_from_doc.getTitle() != null ? nomatch_placeholder_from_doc.getTitle() : title;
    views.title.setText(title);
    subtitle = nomatch_placeholder_from_doc != null && nomatch_placeholder_from_doc.getDescription() != null ? nomatch_placeholder_from_doc.getDescription() : subtitle;
    views.description.setText(subtitle);
    button = nomatch_placeholder_from_doc != null && nomatch_placeholder_from_doc.getButtonCaption() != null ? nomatch_placeholder_from_doc.getButtonCaption() : button;
    views.button.setText(button);
    // noResultsClickListener is null until set from outside, and passing null leaves the button
    // with no click action.
    views.button.setOnClickListener(noResultsClickListener);

    showView(views.title);
    showView(views.description);
    showView(views.button);
  }

  /**
   * GONE removes all three views from layout, unlike the INVISIBLE button in showNoContents.
   */
  public void hideNoData() {
    views.title.setVisibility(View.GONE);
    views.description.setVisibility(View.GONE);
    views.button.setVisibility(View.GONE);
  }

  @Override
  public BaseNavRenderer.ViewHolder getViews() {
    return views;
  }


  /**
   * findViewById returns null for ids absent from the inflated layout, and only title is guarded
   * later.
   */
  public static final class ViewHolder extends BaseNavRenderer.ViewHolder {
    public final androidx.recyclerview.widget.RecyclerView list;
    public final RefreshLayout swipeRefresh;
    final TextView title;
    final TextView description;
    final Button button;
    public final FastScrollerView fastScroller;

    public ViewHolder(View itemView) {
      super(itemView);
      swipeRefresh = (RefreshLayout) itemView.findViewById(R.id.swipeRefreshLayout);
      list = (androidx.recyclerview.widget.RecyclerView) itemView.findViewById(R.id.list);
      fastScroller = (FastScrollerView) itemView.findViewById(R.id.fast_scroller);
      title = (TextView) itemView.findViewById(R.id.no_data_title);
      description = (TextView) itemView.findViewById(R.id.no_data_description);
      button = (Button) itemView.findViewById(R.id.no_data_button);
    }
  }

  public final class SearchHandler extends Handler {
    /**
     * The enclosing renderer, whose adapter and transition each message uses.
     */
    private ListNavRenderer binary = ListNavRenderer.this;

    SearchHandler() {
    }

    @Override
    public final void handleMessage(Message msg) {
      // msg.obj must be a String query, and adapter must be set before a message is handled.
      binary.adapter.search((String) msg.obj);
      if (binary.transition != null)
        binary.transition.entries.clear();
    }
  }
}
