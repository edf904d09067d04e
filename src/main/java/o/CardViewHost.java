/*
 * Gives card implementations the view, its background drawable, its two padding flags, and setters
 * for minimum size and shadow padding.
 */
package o;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface CardViewHost
{
    boolean getUseCompatPadding();
    
    boolean getPreventCornerOverlap();
    
    View getCardView();
    
    void setCardBackground(final Drawable drawable);
    
    Drawable getCardBackground();
    
    void setMinWidthHeightInternal(final int width, final int height);
    
    void setShadowPadding(final int left, final int top, final int right, final int bottom);
}
