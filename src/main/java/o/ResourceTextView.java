/*
 * A text view that, when built from layout attributes, reads android:text as a resource id and
 * sets its text to what uf.a returns for that id, this context and this view.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.pspdfkit.framework.uf;

public class ResourceTextView extends BaseTextView {
    public ResourceTextView(Context context) {
        super(context);
    }

    private void applyTextAttribute(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // Nothing is read without attributes or inside the layout editor preview.
        if (attributeSet != null && !isInEditMode()) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, new int[]{android.R.attr.text}, defStyleAttr, 0);
            // -1 comes back when the attribute is missing or is not a resource reference, and then
            // the text is not set here.
            int resourceId = obtainStyledAttributes.getResourceId(0, -1);
            if (resourceId >= 0) {
                setText(uf.a(context, resourceId, this));
            }
            // The TypedArray is handed back to the framework after use, as Android requires.
            obtainStyledAttributes.recycle();
        }
    }

    public ResourceTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyTextAttribute(context, attributeSet, 0);
    }

    public ResourceTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applyTextAttribute(context, attributeSet, defStyleAttr);
    }

}
