/*
 * Text view that, when inflated with attributes outside edit mode, looks up one resource id in the
 * styled attributes and sets its text to what uf.a returns for that id.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.pspdfkit.framework.uf;

public class LocalizedTextView extends BaseTextView {
    public LocalizedTextView(final Context context) {
        super(context);
    }

    public LocalizedTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.setLocalizedTextFromAttributes(context, attrs, 0);
    }

    private void setLocalizedTextFromAttributes(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        // Null attributes or the layout editor skip the lookup entirely.
        if(attrs != null && !this.isInEditMode()) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, new int[]{0x1010014}, defStyleAttr, 0);
            // The -1 default marks a missing value, so only ids of zero or more reach setText.
            int resourceId = attributes.getResourceId(0, -1);
            if(resourceId >= 0) {
                this.setText(uf.a(context, resourceId, this));
            }

            attributes.recycle();
        }
    }

    public LocalizedTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setLocalizedTextFromAttributes(context, attrs, defStyleAttr);
    }
}
