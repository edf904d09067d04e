/*
 * Finds a filter screen's expandable list and loading spinner in a container view and can switch
 * the screen to its loading state.
 */
package o;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.copaa17.R;

public class FilterListHolder {
    public final ContrastModeHelper contrastModeHelper = Injection.INSTANCE.getContrastModeHelper();
    public final FilterViews views;

    // Loads NavigationConfig together with this class.
    static {
        NavigationConfig config = NavigationConfig.INSTANCE;
    }

    /**
     * Both views are looked up once here, so the container must hold filters_list and
     * loading_progressBar for showLoading to work.
     */
    public FilterListHolder(ViewGroup parentView) {
        this.views = new FilterViews(parentView);
    }

    public final void showLoading() {
        this.views.loadingProgressBar.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the list takes no space while loading.
        this.views.filtersList.setVisibility(View.GONE);
    }

    public final class FilterViews extends CoreFragmentPresenter.BaseViewHolder {
        public final ExpandableListView filtersList;
        protected final View loadingProgressBar;

        public FilterViews(ViewGroup viewGroup) {
            super(viewGroup);

            this.filtersList = viewGroup.findViewById(R.id.filters_list);
            this.loadingProgressBar = viewGroup.findViewById(R.id.loading_progressBar);
        }
    }
}
