/*
 * Click listener that ties a sessions view to one placeholder. Every tap hands that same
 * placeholder to the view's bindPlaceholder.
 */
package o;

import android.view.View;

import com.prirero.android.models.NoDataPlaceholder;

/** A tap on the placeholder's button runs the placeholder's nav events. */
public final class PlaceholderButtonListener implements View.OnClickListener {
    private final SessionsFragmentView sessionsView;
    private final NoDataPlaceholder placeholder;

    public PlaceholderButtonListener(SessionsFragmentView sessionsView, NoDataPlaceholder placeholder) {
        this.sessionsView = sessionsView;
        this.placeholder = placeholder;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is ignored, so any view sharing this listener binds the same
        // placeholder.
        sessionsView.bindPlaceholder(placeholder);
    }
}
