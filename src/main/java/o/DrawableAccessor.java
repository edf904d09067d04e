/*
 * Lets callers read and replace one Drawable held by an implementor.
 */
package o;

import android.graphics.drawable.Drawable;

public interface DrawableAccessor {
     Drawable getDrawable();

     void setDrawable(Drawable drawable);
}
