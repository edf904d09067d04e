/*
 * ImageView that enforces a maximum width and height while measuring, read from the
 * MaxSizeImageView styleable attributes. The limits are kept in its own fields as well as handed
 * to ImageView, and onMeasure rewrites loose measure specs so the parent never lets the view grow
 * past them. Integer.MAX_VALUE marks an axis with no limit, and then that axis is measured as
 * ImageView would.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.prirero.copaa17.R;

public class MaxSizeImageView extends ImageView
{
    private int maxHeight;
    private int maxWidth;
    
    public MaxSizeImageView(final Context context) {
        this(context, null);
    }
    
    public MaxSizeImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public MaxSizeImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both axes start uncapped; the attribute reads below overwrite these when the attributes
        // are present and otherwise fall back to the same value.
        this.maxWidth = Integer.MAX_VALUE;
        this.maxHeight = Integer.MAX_VALUE;
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MaxSizeImageView, defStyleAttr, 0);
        this.setMaxWidth(attributes.getDimensionPixelSize(R.styleable.MaxSizeImageView_maxWidth, Integer.MAX_VALUE));
        this.setMaxHeight(attributes.getDimensionPixelSize(R.styleable.MaxSizeImageView_maxHeight, Integer.MAX_VALUE));
        // Recycling returns the TypedArray to the framework, so it must not be touched afterwards.
        attributes.recycle();
    }
    
    @Override
    public int getMaxHeight() {
        return this.maxHeight;
    }
    
    @Override
    public int getMaxWidth() {
        return this.maxWidth;
    }
    
    @Override
    public void setMaxHeight(final int maxHeight) {
        // Stored here as well as in ImageView so onMeasure reads the cap back through
        // getMaxHeight.
        this.maxHeight = maxHeight;
        super.setMaxHeight(maxHeight);
    }
    
    @Override
    public void setMaxWidth(final int maxWidth) {
        this.maxWidth = maxWidth;
        super.setMaxWidth(maxWidth);
    }
    
    // Caps unbounded or larger-than-allowed measure specs at the configured maximum size.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST and 0 is UNSPECIFIED; EXACTLY specs pass
        // through untouched because the parent has fixed the size.
        if (mode == Integer.MIN_VALUE || mode == 0) {
            final int size = View.MeasureSpec.getSize(widthMeasureSpec);
            final int maxWidth = this.getMaxWidth();
            if (maxWidth != Integer.MAX_VALUE) {
                // An AT_MOST bound is narrowed only when the cap is smaller, while UNSPECIFIED
                // always becomes AT_MOST the cap. With a cap of 200: AT_MOST 500 becomes AT_MOST
                // 200, AT_MOST 150 stays, UNSPECIFIED becomes AT_MOST 200.
                if (maxWidth < size || mode == 0) {
                    widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, Integer.MIN_VALUE);
                }
            }
        }
        final int mode2 = View.MeasureSpec.getMode(heightMeasureSpec);
        if (mode2 == Integer.MIN_VALUE || mode2 == 0) {
            final int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
            final int maxHeight = this.getMaxHeight();
            if (maxHeight != Integer.MAX_VALUE) {
                // Same rule as the width cap, applied to height.
                if (maxHeight < size2 || mode2 == 0) {
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, Integer.MIN_VALUE);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
