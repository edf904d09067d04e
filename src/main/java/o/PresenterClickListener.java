/*
 * Forwards clicks on a view to the shared static Presenter.handler as a row click for the
 * presenter this listener was built with.
 */
package o;

import android.view.View;

public final class PresenterClickListener implements View.OnClickListener {
    private Presenter presenter;

    public PresenterClickListener(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        Presenter.handler.onRowClicked(this.presenter);
    }
}
