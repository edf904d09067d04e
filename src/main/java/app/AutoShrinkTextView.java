package app;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

@Deprecated
public class AutoShrinkTextView extends TextView {
    private float minTextSize;

    public AutoShrinkTextView(Context context) {
        super(context);
        // The line cap must stay 4, matching the check in onMeasure.
        setMaxLines(4);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        // The size is in scaled pixels, but getTextSize returns pixels: 18sp at density 2 gives
        // 36px and a floor of about 27.7px.
        this.minTextSize = (getTextSize() / 1.3F);
    }

    public AutoShrinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(4);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        this.minTextSize = (getTextSize() / 1.3F);
    }

    public AutoShrinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(4);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        this.minTextSize = (getTextSize() / 1.3F);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }

        // Shrinks the text while the last of the four lines is ellipsized.
        int lineCnt = layout.getLineCount();
        if (lineCnt == 4) {
            int ellipsisCnt = layout.getEllipsisCount(lineCnt - 1);
            if ((ellipsisCnt > 0) && (this.getTextSize() > this.minTextSize)) {
                // Each pass drops 2px and re-measures until the ellipsis goes or the floor is
                // passed, so 28px can end at 26px.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getTextSize() - 2.0F);
                measure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
