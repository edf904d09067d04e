/*
 * Click handler that ignores the clicked view and passes the TextView given at construction to
 * TextActions.onTextClicked.
 */
package o;

import android.view.View;
import android.widget.TextView;

public final class TextClickListener implements View.OnClickListener {
    private TextView textView;

    public TextClickListener(TextView textView) {
        this.textView = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TextActions.onTextClicked(this.textView);
    }
}
