/*
 * Shows a nav document's sessions as an expandable list that is narrowed by search text and filter
 * choices arriving as local broadcasts. newInstance hands over the nav doc, rows and any starting
 * search or filters, and onCreateView builds the adapter and replays them. search() and filter()
 * push criteria into the adapter's filter and post a message to SearchHandler, which runs the
 * filtering. When filtering ends, onFilteringFinished hides the progress bar and shows or hides
 * the "nothing matches" placeholder. Row clicks are passed to NavEventDispatcher using the nav
 * doc's event specs.
 */
package com.prirero.android.fragments;

import o.App;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.adapters.listviews.FilteringFinishedListener;
import com.prirero.android.adapters.listviews.SessionsModelAdapter;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.FiltersDocument;
import com.prirero.android.models.NoDataPlaceholder;
import com.prirero.android.models.navdoc.SessionsNavDoc;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.utils.RenderValues;
import com.prirero.copaa17.R;

import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import o.Logger;
import o.NavEventDispatcher;
import common.ViewHolders;

/**
 * Shows a list of sessions, filtered by search text and filters received via broadcasts.
 */
public class SessionsListFragment extends CoreFragment
        implements FilteringFinishedListener {

    /**
     * Intent actions that the two receivers below are registered for in onCreate.
     */
    public static String SEARCH_RECEIVER = "search-receiver";
    public static String FILTER_RECEIVER = "filter-receiver";

    /**
     * View object holder.
     **/
    public static class ListViewHolder extends ViewHolders.ViewHolderBase {
        /**
         * Each field is looked up once by id in the constructor, from the view given to it.
         */
        protected final ExpandableListView list;
        private final TextView noDataTitle;
        private final TextView noDataDescription;
        private final Button noDataButton;
        private final LinearLayout noDataPlaceholderLayout;
        private final ProgressBar loadingProgressBar;

        public ListViewHolder(View view) {
            super(view);
            list = (ExpandableListView) view.findViewById(R.id.list);
            noDataTitle = (TextView) view.findViewById(R.id.no_data_title);
            noDataDescription = (TextView) view.findViewById(R.id.no_data_description);
            noDataButton = (Button) view.findViewById(R.id.no_data_button);
            noDataPlaceholderLayout = (LinearLayout) view.findViewById(R.id.no_data_placeholder_layout);
            loadingProgressBar = (ProgressBar) view.findViewById(R.id.loading_progressBar);
        }
    }

    /**
     * Built on the first onCreateView and reused afterwards, so later calls return the same view.
     */
    private ListViewHolder sessionsListViewHolder;
    protected SessionsModelAdapter sessionsModelAdapter;
    protected FiltersDocument filtersDocument;
    protected List<BaseRowInfo> sessionsData;

    /**
     * Only the nav doc goes into the arguments bundle; this field and the other values set by
     * newInstance live only on this instance.
     */
    protected String searchTemplate;
    
    protected String searchText;
    protected SearchHandler searchHandler;
    private BroadcastReceiver mSearchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the "search" extra and passes it to search(), which ignores it until the
            // adapter exists.
            String searchText = intent.getStringExtra("search");
            SessionsListFragment.this.search(searchText);
        }
    };
    private BroadcastReceiver mFilterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the "filter" extra as a serializable FiltersDocument and passes it to
            // filter().
            FiltersDocument filtersDocument = (FiltersDocument) intent.getSerializableExtra("filter");
            SessionsListFragment.this.filter(filtersDocument);
        }
    };

    public List<BaseRowInfo> getSessionsData() {
        return sessionsData;
    }

    public SessionsNavDoc getNavDoc() {
        // Only set by newInstance, so it holds the nav doc given there.
        return (SessionsNavDoc) getArguments().getSerializable("nav_doc");
    }
    
    public static SessionsListFragment newInstance(SessionsNavDoc navDoc,
                                                   List<BaseRowInfo> sessionsData,
                                                   String searchText,
                                                   FiltersDocument filtersDocument) {
        SessionsListFragment fragmentInstance = new SessionsListFragment();

        // Init nav doc
        Bundle navDocBundle = new Bundle();
        navDocBundle.putSerializable("nav_doc", navDoc);
        fragmentInstance.setArguments(navDocBundle);
        // The search template is copied out of the nav doc now and applied to the adapter's filter
        // once onCreateView has built it.
        fragmentInstance.searchTemplate = navDoc.getSearchTemplate();

        fragmentInstance.searchText = searchText;
        fragmentInstance.filtersDocument = filtersDocument;
        
        fragmentInstance.sessionsData = sessionsData;

        return fragmentInstance;
    }

    // ===================================================================================
    // Android specific
    // ===================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so it already holds when the base class method runs.
        hasToolbar = false;
        super.onCreate(savedInstanceState);
        // Receivers are registered for the whole fragment lifetime rather than the view's. A
        // broadcast that arrives before the adapter exists is dropped, because search() and
        // filter() return before storing anything.
        LocalBroadcastManager.getInstance(App.instance).registerReceiver(mSearchReceiver, new IntentFilter(SEARCH_RECEIVER));
        LocalBroadcastManager.getInstance(App.instance).registerReceiver(mFilterReceiver, new IntentFilter(FILTER_RECEIVER));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so no further broadcasts reach a destroyed
        // fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mSearchReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mFilterReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        // The view is built once. A repeat call, for example after the fragment returns from the
        // back stack, gives back the same view with its list state unchanged.
        if (sessionsListViewHolder != null) {
            return sessionsListViewHolder.itemView;
        }

        // Without rows there is nothing to show and the fragment returns no view.
        if (getSessionsData() == null) {
            return null;
        }

        // Fragment layout holding the sessions list
        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.fragment_sessions_list, container, false);

        // The holder and handler must exist before search() and filter() below, which use both,
        // and the adapter must be set first because both return early while it is null.
        sessionsListViewHolder = new ListViewHolder(rootView);
        searchHandler = new SearchHandler();

        sessionsModelAdapter = new SessionsModelAdapter(this, getActivity(), getNavDoc(), getSessionsData());

        sessionsListViewHolder.list.setAdapter(sessionsModelAdapter);

        // Template, search text and filters are applied in that order, so the template is in place
        // before the search text is matched against it.
        if (searchTemplate != null) {
            setSearchTemplate(searchTemplate);
        }

        if (searchText != null) {
            search(searchText);
        }

        if (filtersDocument != null) {
            filter(filtersDocument);
        }

        final Context ctx = sessionsListViewHolder.list.getContext();
        // The listener's return value tells ExpandableListView whether the click was handled.
        // Master groups return false, so they still expand and collapse; other groups that
        // dispatch return true, so they do not toggle.
        sessionsListViewHolder.list.setOnGroupClickListener(
                (parent, v, groupPosition, id) -> runClickEvents(sessionsModelAdapter.getGroup(groupPosition).renderValues, ctx)
        );

        sessionsListViewHolder.list.setOnChildClickListener(
                (parent, v, groupPosition, childPosition, id) -> runClickEvents(sessionsModelAdapter.getChild(groupPosition, childPosition).renderValues, ctx)
        );

        int count = sessionsModelAdapter.getGroupCount();
        new RenderValues();
        // Makes each group's on-screen state match its own expanded flag. For example, flags true,
        // false, true expand groups 0 and 2 and collapse group 1.
        for (int position = 0; position < count; position++) {
            if (sessionsModelAdapter.getGroup(position).expanded) {
                sessionsListViewHolder.list.expandGroup(position);
            } else {
                sessionsListViewHolder.list.collapseGroup(position);
            }
        }
        sessionsModelAdapter.notifyDataSetChanged();

        themeViews();

        return sessionsListViewHolder.itemView;
    }

    /**
     * Applies theme to different views in all fragment layouts
     */
    protected void themeViews() {
        // The same theme directives style the list and the loading progress bar.
        final JsonNode navThemeDirectives = getNavThemeDirectives();
        Themer.styleLayout("list", sessionsListViewHolder.list, navThemeDirectives);
        Themer.themeControl("navigation_bar", sessionsListViewHolder.loadingProgressBar, navThemeDirectives);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // ===================================================================================
    // Business logic
    // ===================================================================================

    /**
     * Evaluates click event specs > gets a task > fills placeholders (context) > runs it
     *
     * @param rowItem
     * @return - whether the click event specs should be propagated further (other click handlers on the chain)
     */
    protected boolean runClickEvents(RenderValues rowItem, Context ctx) {
        try {
            // Master record should not do anything
            if (SessionsNavFragment.SessionType.fromRenderValues(rowItem) == SessionsNavFragment.SessionType.Master) {
                return false;
            }
            // Exceptions from session type lookup or dispatch are logged and turned into false, so
            // a bad event spec cannot crash the click handler.
            NavEventDispatcher.dispatch(getNavDoc().getNavEventSpecs(), null, rowItem, ctx);
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "Unable to process event specs", e);
            return false;
        }
    }

    @Override
    public void onFilteringFinished(FilterResult filterResult) {
        // Runs first so the list and placeholder layout are visible again before the placeholder
        // children are shown or hidden.
        hideProgressBar();
        switch (filterResult) {
            case NOTHING_MATCH_FILTERS:
                showNothingMatchPlaceholder(FilterResult.NOTHING_MATCH_FILTERS);
                break;
            case NOTHING_MATCH_SEARCH:
                showNothingMatchPlaceholder(FilterResult.NOTHING_MATCH_SEARCH);
                break;
            default:
                hideNothingMatchPlaceholder();
                break;
        }
    }

    public void showNothingMatchPlaceholder(FilterResult filterResult) {
        // Texts and button action are set before the views become visible. The outer placeholder
        // layout is shown or hidden separately by the progress bar methods.
        setNothingMatchData(filterResult);
        sessionsListViewHolder.noDataTitle.setVisibility(View.VISIBLE);
        sessionsListViewHolder.noDataDescription.setVisibility(View.VISIBLE);
        sessionsListViewHolder.noDataButton.setVisibility(View.VISIBLE);
    }

    public void hideNothingMatchPlaceholder() {
        sessionsListViewHolder.noDataTitle.setVisibility(View.GONE);
        sessionsListViewHolder.noDataDescription.setVisibility(View.GONE);
        sessionsListViewHolder.noDataButton.setVisibility(View.GONE);
    }

    protected void setNothingMatchData(FilterResult filterResult) {
        // Empty defaults are kept for any other result; onFilteringFinished only calls this for
        // the two no-match results.
        String buttonText = "";
        String title = "";
        String description = "";
        switch (filterResult) {
            case NOTHING_MATCH_FILTERS:
                title = getTrHelper().translate("list_nav.noresults.title");
                description = getTrHelper().translate("list_nav.noresults.subtitle");
                buttonText = getTrHelper().translate("list_nav.noresults.button");
                break;
            case NOTHING_MATCH_SEARCH:
                title = getTrHelper().translate("list_nav.nosearchresults.title");
                description = getTrHelper().translate("list_nav.nosearchresults.subtitle");
                buttonText = getTrHelper().translate("list_nav.nosearchresults.button");
                break;
        }
        NoDataPlaceholder nAferNothingMatchPlaceholder = getNavDoc().getNothingMatchPlaceholder();
        // Each text is chosen on its own: a non-null value in the nav doc's placeholder wins, else
        // the translation. For example, a placeholder with only a title set gives that title, plus
        // the translated description and button text.
        String adjustedTitle = (nAferNothingMatchPlaceholder != null && nAferNothingMatchPlaceholder.getTitle() != null) ? nAferNothingMatchPlaceholder.getTitle()
                : title;
        sessionsListViewHolder.noDataTitle.setText(adjustedTitle);
        String adjustedDescription =  (nAferNothingMatchPlaceholder != null && nAferNothingMatchPlaceholder.getDescription() != null)? nAferNothingMatchPlaceholder.getDescription()
                : description;
        sessionsListViewHolder.noDataDescription.setText(adjustedDescription);
        String adjustedButton =  (nAferNothingMatchPlaceholder != null && nAferNothingMatchPlaceholder.getButtonCaption() != null)? nAferNothingMatchPlaceholder.getButtonCaption()
                : buttonText;
        sessionsListViewHolder.noDataButton.setText(adjustedButton);

        // A fresh listener is set on every call and captures this call's result. Clicking hides
        // the placeholder and broadcasts an action made from the nav doc id plus a suffix: one
        // asks to reopen filter choices, the other asks to clear the search.
        sessionsListViewHolder.noDataButton.setOnClickListener(view -> {
            App ctx = App.instance;
            hideNothingMatchPlaceholder();
            if (filterResult == FilterResult.NOTHING_MATCH_FILTERS) {
                Intent intent = new Intent(getNavDoc().getId() + "doc_of_filters_with_choices");
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
            }
            if (filterResult == FilterResult.NOTHING_MATCH_SEARCH) {
                Intent intent = new Intent(getNavDoc().getId() + "clear_search_broadcast");
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
            }
        });
    }

    // ===================================================================================
    // Search
    // ===================================================================================

    /**
     * Handler class which generates a message which search is executed by.
     */
    class SearchHandler extends Handler {

        /**
         * Reaches the outer fragment through this field rather than capturing a view, and checks
         * the adapter for null before use.
         */
        private SessionsListFragment fragment;

        /**
         * The no-argument Handler constructor ties the handler to the looper of the creating
         * thread, which is the thread running onCreateView.
         */
        SearchHandler() {
            fragment = SessionsListFragment.this;
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragment.sessionsModelAdapter != null) {
                // msg.obj is the search text for search() messages and null for filter() messages;
                // the search text is already stored in the filter by then.
                fragment.sessionsModelAdapter.getFilter().filter((CharSequence) msg.obj);
            }
        }
    }
    
    /**
     * Sets search template
     * @param searchTemplate - search template
     */
    public void setSearchTemplate(String searchTemplate) {    
        // Skipped until onCreateView has built the adapter, which then calls this itself with the
        // stored template.
        if (sessionsModelAdapter == null) {
            return;
        }
        sessionsModelAdapter.getFilter().setSearchTemplate(searchTemplate);
    }
    
    /**
     * Performs list search
     * @param searchText
     */
    public void search(String searchText) {
        if (sessionsModelAdapter == null) {
            return;
        }
        // The text is stored in this fragment and in the adapter's filter straight away, but
        // filtering waits for the handler message.
        this.searchText = searchText;
        showProgressBar();
        sessionsModelAdapter.getFilter().setSearchText(searchText);
        // Any message still pending is cancelled, so filtering runs only on text that is left
        // unchanged for 500 ms. For example, "a" followed by "ab" 200 ms later filters only on
        // "ab".
        searchHandler.removeMessages(0);
        searchHandler.sendMessageDelayed(
                searchHandler.obtainMessage(0, searchText), 500);
    }

    /**
     * Performs filters search
     *
     * @param filtersDocument - filters map
     */
   public void filter(FiltersDocument filtersDocument) {
       if (sessionsModelAdapter == null) {
            return;
        }
        // Unlike search(), this does not show the progress bar, and it runs right away. It also
        // cancels a pending delayed search message, whose text is already held in the filter.
        this.filtersDocument = filtersDocument;
        sessionsModelAdapter.getFilter().setSelectedFilters(filtersDocument);
        searchHandler.removeMessages(0);
        searchHandler.sendMessageDelayed(
                searchHandler.obtainMessage(0, null), 0);
    }

    // ===================================================================================
    // Progress bar
    // ===================================================================================

    private void showProgressBar(){
        // Acts only when the bar is GONE, so repeated searches while typing do not redo the swap.
        // The list and placeholder layout stay hidden until hideProgressBar.
        if ((sessionsListViewHolder.loadingProgressBar != null)
                && (sessionsListViewHolder.loadingProgressBar.getVisibility() == View.GONE)){
            sessionsListViewHolder.list.setVisibility(View.GONE);
            sessionsListViewHolder.noDataPlaceholderLayout.setVisibility(View.GONE);
            sessionsListViewHolder.loadingProgressBar.setIndeterminate(true);
            sessionsListViewHolder.loadingProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar(){
        // Acts only when the bar is VISIBLE, so a filter() pass that never showed the bar leaves
        // the views as they are.
        if ((sessionsListViewHolder.loadingProgressBar != null)
                && (sessionsListViewHolder.loadingProgressBar.getVisibility() == View.VISIBLE)){
            sessionsListViewHolder.loadingProgressBar.setIndeterminate(false);
            sessionsListViewHolder.loadingProgressBar.setVisibility(View.GONE);
            sessionsListViewHolder.list.setVisibility(View.VISIBLE);
            sessionsListViewHolder.noDataPlaceholderLayout.setVisibility(View.VISIBLE);
        }
    }

}
