package o;

import android.view.View;

/** Any click on the item starts the search. */
public final class SearchClickListener implements View.OnClickListener
{
    private SearchItem target;

    public SearchClickListener(SearchItem target)
    {
        this.target = target;
    }

    @Override
    public final void onClick(View v)
    {
        // The listener is read at click time, so replacing it on the item takes effect
        // immediately.
        target.searchListener.onSearchClicked();
    }
}
