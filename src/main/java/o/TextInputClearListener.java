/*
 * Click listener that hands its stored inspector view to a static method of
 * TextInputInspectorView.
 */
package o;

import android.view.View;

import com.pspdfkit.ui.inspector.views.TextInputInspectorView;

public final class TextInputClearListener implements View.OnClickListener {
    private TextInputInspectorView view;

    public TextInputClearListener(TextInputInspectorView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // Uses the view given to the constructor, not the clicked view.
        TextInputInspectorView.IconCompatParcelizer(this.view);
    }
}
