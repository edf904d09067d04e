/*
 * Filter listener that, once a filter pass on the new-message screen finishes, runs the
 * search-on-server handler for the stored fragment.
 */
package o;

import android.widget.Filter;

import com.prirero.android.fragments.conversation.NewMessageNavFragment;
import com.prirero.android.fragments.conversation.NewMessageNavFragment$performSearchOnServer$1;

public final class SearchFilterListener implements Filter.FilterListener {
    private NewMessageNavFragment fragment;

    public SearchFilterListener(NewMessageNavFragment newMessageNavFragment) {
        this.fragment = newMessageNavFragment;
    }

    @Override
    public final void onFilterComplete(int i) {
        // The result count i is ignored, so the same handler runs whether the filter found zero
        // items or many.
        NewMessageNavFragment$performSearchOnServer$1.handleFilterComplete(this.fragment);
    }
}
