/*
 * Click listener that ignores the view and reports the no-data placeholder it was built with to
 * ItemPresenter.onPlaceholderClicked.
 */
package o;

import android.view.View;

import com.prirero.android.models.NoDataPlaceholder;

public final class PlaceholderClickListener implements View.OnClickListener {
    private ItemPresenter presenter;
    private NoDataPlaceholder placeholder;

    public PlaceholderClickListener(ItemPresenter presenter, NoDataPlaceholder placeholder) {
        this.presenter = presenter;
        this.placeholder = placeholder;
    }

    @Override
    public final void onClick(View view) {
        presenter.onPlaceholderClicked(placeholder);
    }
}
