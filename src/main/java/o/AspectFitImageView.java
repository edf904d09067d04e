/*
 * Measures an ImageView so its drawable keeps its own aspect ratio inside the space the parent
 * offers. Without a drawable, normal ImageView measuring runs. Otherwise one side of the available
 * box is filled and the other side is scaled from the drawable's intrinsic size.
 */
package o;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AspectFitImageView extends ImageView {
    public AspectFitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Drawable drawable = getDrawable();

        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            final int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
            final int availableHeight = MeasureSpec.getSize(heightMeasureSpec);
            final int width = MeasureSpec.getSize(drawable.getIntrinsicWidth());
            final int height = MeasureSpec.getSize(drawable.getIntrinsicHeight());
            final double desiredWidth = width;
            final double desiredHeight = height;
            final double boxWidth = availableWidth;
            final double boxHeight = availableHeight;
            // True when the drawable is relatively taller than the box, so height is the limiting
            // side. Example: a 100x200 drawable in a 300x300 box gives 0.5 < 1.0, so height
            // becomes 300 and width 300 / 200 * 100 = 150.
            final boolean widthBound = ((desiredWidth / desiredHeight) < (boxWidth / boxHeight));
            double newWidth = (widthBound) ? ((float) availableHeight / height) * desiredWidth : availableWidth;
            double newHeight = (widthBound) ? availableHeight : ((float) availableWidth / width) * desiredHeight;

            setMeasuredDimension((int) Math.round(newWidth), (int) Math.round(newHeight));
        }

    }
}
