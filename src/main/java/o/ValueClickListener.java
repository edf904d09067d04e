/*
 * Click listener that ignores the clicked view and passes its stored handler and value to the
 * static ValueClickHandler.onValueClicked.
 */
package o;

import android.view.View;

public final class ValueClickListener implements View.OnClickListener {

    private ValueClickHandler handler;
    private String value;


    public ValueClickListener(ValueClickHandler handler, String value) {
        this.handler = handler;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        ValueClickHandler.onValueClicked(handler, this.value);
    }
}
