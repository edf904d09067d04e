/*
 * Turns a view click into a call to FieldClickHandler.handleClick, passing the handler, message
 * and field name that were fixed when the listener was constructed.
 */
package o;

import android.view.View;

public final class FieldClickListener implements View.OnClickListener {
    private FieldClickHandler handler;
    private String message;
    private String fieldName;

    public FieldClickListener(FieldClickHandler handler, String message, String fieldName) {
        this.handler = handler;
        this.message = message;
        this.fieldName = fieldName;
    }

    @Override
    public final void onClick(View v) {
        FieldClickHandler.handleClick(this.handler, this.message, this.fieldName);
    }
}
