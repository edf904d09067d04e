/*
 * An input field that saves the value returned by yf.a(getContext(), 16) when it gains focus. When
 * it loses focus it passes that saved value back to yf.a and then calls yf.a on itself.
 */
package o;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.pspdfkit.framework.yf;

public class FocusAwareView extends InputFieldView {
    /**
     * Starts at 48, the value passed back if focus is lost before it was ever gained.
     */
    private int previousInputMode = 48;

    public FocusAwareView(Context context) {
        super(context);
    }

    public FocusAwareView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FocusAwareView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected void onFocusChanged(boolean z, int i, Rect rect) {
        super.onFocusChanged(z, i, rect);
        if (z) {
            this.previousInputMode = yf.a(getContext(), 16);
            return;
        }
        yf.a(getContext(), this.previousInputMode);
        yf.a(this);
    }
}
