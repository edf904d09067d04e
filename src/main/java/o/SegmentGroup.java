/*
 * Holds labelled button segments in a public list; selectSegment marks one as selected and clears
 * the rest. Each Segment inflates a toolbar button, passes its clicks on to itself and mirrors its
 * selected state onto the button. It can also show a description after its label, resetting every
 * sibling's text first.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prirero.copaa17.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SegmentGroup extends LinearLayout
{
    /**
     * Nothing here fills this list; segments reach selectSegment and setTextDescription only once
     * a caller adds them.
     */
    public List<Segment> segments = new ArrayList<>();
    
    public SegmentGroup(final Context context, final AttributeSet set) {
        super(context, set);
    }
    
    // Selects the given segment and deselects every other one in the group.
    public final void selectSegment(final Segment segment) {
        segment.setSelected(true);
        final Iterator<Segment> iterator = this.segments.iterator();
        while (iterator.hasNext()) {
            final View view = iterator.next();
            if (!view.equals(segment)) {
                view.setSelected(false);
            }
        }
    }
    
public static final class Segment extends LinearLayout implements View.OnClickListener
{
    private final String label;
    public final Button button;
    
    public Segment(Context context, String label) {
        super(context);
        this.label = label;
        // Inflated with no parent, then added as this segment's only child.
        final View root = LayoutInflater.from(this.getContext()).inflate(R.layout.button_toolbar, null);
        this.button = (Button)root.findViewById(R.id.button);
        root.findViewById(R.id.container);
        this.button.setText(label);
        this.button.setVisibility(View.VISIBLE);
        this.button.setOnClickListener(this);
        this.addView(root);
    }
    
    // Padding applied to the segment is taken off the inner button's own padding.
    @Override
    public final void setPadding(final int n, final int n2, final int n3, final int n4) {
        super.setPadding(n, n2, n3, n4);
        // Keeps the total inset steady: if the button's left padding is 20 and the segment gets 8,
        // the button drops to 12. A second call with 8 subtracts again, leaving 4.
        this.button.setPadding(this.button.getPaddingLeft() - n, this.button.getPaddingTop() - n2, this.button.getPaddingRight() - n3, this.button.getPaddingBottom() - n4);
    }
    
    @Override
    public final void setSelected(final boolean selected) {
        super.setSelected(selected);
        this.button.setSelected(selected);
    }
    
    public final void setDefaultText() {
        this.button.setText(this.label);
    }
    
    public final void setTextDescription(final String s) {
        // The cast requires the direct parent to be a SegmentGroup. For label "Size" and s
        // "Large", every listed segment returns to its plain label, then this one shows "Size:
        // Large".
        final Iterator<Segment> iterator = ((SegmentGroup)this.getParent()).segments.iterator();
        while (iterator.hasNext()) {
            iterator.next().setDefaultText();
        }
        this.button.setText(this.label + ": " + s);
    }
    
    @Override
    public final void onClick(final View view) {
        // A tap on the inner button becomes a click on the segment, so listeners set on the
        // segment receive it.
        this.performClick();
    }
}
}
