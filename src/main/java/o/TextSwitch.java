/*
 * A Switch whose attribute-taking constructors resolve android:text as a resource id and set the
 * text returned for it by uf.a; the plain Context constructor skips this.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Switch;

import com.pspdfkit.framework.uf;

public class TextSwitch extends Switch {
    public TextSwitch(Context context) {
        super(context);
    }

    // Resolves the android:text resource from the attributes and sets it as the text
    private void applyTextAttribute(Context context, AttributeSet attrs, int defStyle) {
        if(attrs == null) {
            return;
        }
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, new int[]{android.R.attr.text}, defStyle, 0);
        // -1 is returned when text is absent or not a resource reference, so the resId >= 0 check
        // leaves the text the Switch constructor set.
        int resId = a.getResourceId(0, -1);
        if(resId >= 0) {
            this.setText(uf.a(context, resId, this));
        }

        // Recycled on both paths, after any text is set.
        a.recycle();
    }

    public TextSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyTextAttribute(context, attrs, 0);
    }

    public TextSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.applyTextAttribute(context, attrs, defStyle);
    }
}
