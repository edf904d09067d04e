package o;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/** The blocks screen's scroller; reset puts it back at the top when the blocks are rebuilt. */
public class BlocksScroller extends NestedScrollView {
    public BlocksScroller(Context context) {
        super(context);
    }

    public BlocksScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reset() {
        scrollTo(0, 0);
    }
}
