package o;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirero.copaa17.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout with a custom focus traversal: forward and backward focus search move between a fixed list of
 * view groups in order.
 */
public class PdfActivityLayout extends RelativeLayout
{
    /**
     * The array order is the traversal order for forward and backward focus. Ids that are not
     * found in the layout are skipped.
     */
    private static final int[] FOCUSABLE_GROUP_IDS =
    {
        R.id.pspdf__toolbar_coordinator,
        R.id.pspdf__activity_tab_bar,
        R.id.pspdf__activity_fragment_container,
        R.id.pspdf__redaction_view,
        R.id.pspdf__navigate_back,
        R.id.pspdf__navigate_forward,
        R.id.pspdf__activity_thumbnail_bar,
    };

    /** A reusable rect instance for the visibility checks during focus search. */
    private final Rect visibleRect = new Rect();

    /**
     * The list is built on the first focus search and never rebuilt, so groups that appear later
     * are not included.
     */
    private List<ViewGroup> groups;

    public PdfActivityLayout(Context context)
    {
        super(context);
    }

    /**
     * Returns the first group, in list order, that is the view itself or one of its ancestors. The
     * walk up stops at a null parent or a parent that is not a View, and the method then returns
     * null.
     */
    private ViewGroup findContainingGroup(View view)
    {
        for (ViewGroup g: groups)
        {
            boolean isChild = true;
            if (view != g)
            {
                View v = view;
                for (;;)
                {
                    if (v.getParent() == null ||    // reached the end of the view hierarchy
                            !(v.getParent() instanceof View))
                    {
                        isChild = false;
                        break;
                    }
                    if (v.getParent() == g)
                    {
                        break;
                    }
                    v = (View)v.getParent();
                }
            }
            if (isChild)
            {
                // view is a child of g.
                return g;
            }
        }

        // the view is not a child of any of the view groups.
        return null;
    }

    public PdfActivityLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public View focusSearch(View focused, int direction)
    {
        if (groups == null)
        {
            groups = new ArrayList<>();
            for (int groupId: FOCUSABLE_GROUP_IDS)
            {
                ViewGroup group = (ViewGroup)findViewById(groupId);
                if (group != null)
                {
                    groups.add(group);
                }
            }
        }

        ViewGroup containingGroup = findContainingGroup(focused);
        if (containingGroup == null)
        {
            // we have no control over the searched view, use the default focus search.
            return super.focusSearch(focused, direction);
        }
        else
        {
            // The search for the next view is limited to this layout.
            View nextView = FocusFinder.getInstance().findNextFocus(this, focused, direction);
            ViewGroup fragmentContainer = findViewById(R.id.pspdf__activity_fragment_container);

            // When an arrow key finds nothing in this layout, focus goes to the first focusable
            // view in the fragment container.
            if (nextView == null && fragmentContainer != null && (direction == View.FOCUS_UP ||
                    direction == View.FOCUS_DOWN ||
                    direction == View.FOCUS_LEFT ||
                    direction == View.FOCUS_RIGHT))
            {
                // No next view in this direction: move the focus into the fragment container.
                return FocusFinder.getInstance().findNextFocus(fragmentContainer, null, View.FOCUS_FORWARD);
            }

            boolean backwards;

            // Only forward and backward focus cycle through the groups.
            switch (direction)
            {
                case View.FOCUS_FORWARD:
                    backwards = false;
                    break;
                case View.FOCUS_BACKWARD:
                    backwards = true;
                    break;
                default:
                    // not supported by our implementation, fall back to the default Android focus search.
                    return super.focusSearch(focused, direction);
            }

            // Adding size - 1 modulo size steps back by one. With 7 groups, index 2 gives (2 + 6)
            // % 7 = 1. groups is never empty here, because containingGroup came from it.
            int offset = backwards ? groups.size() - 1 : 1;
            int containingGroupIndex = groups.indexOf(containingGroup);
            int newIndex = (containingGroupIndex + offset) % groups.size();
            // The loop stops after one full cycle. If no other group is visible or holds a
            // focusable view, the default search decides.
            while (newIndex != containingGroupIndex)
            {
                ViewGroup g = groups.get(newIndex);

                // A group counts as visible only if it is VISIBLE, has non-zero alpha and has some
                // part on screen. The contents of visibleRect are not used.
                boolean groupVisible = g.getVisibility() == View.VISIBLE &&
                        g.getAlpha() != 0 &&
                        g.getGlobalVisibleRect(visibleRect);

                if (groupVisible)
                {
                    // This ensures that we fall back to the default Android focus search algorithm if the
                    // fragment container is visible.
                    if (g.getId() == R.id.pspdf__activity_fragment_container)
                    {
                        return super.focusSearch(focused, direction);
                    }
                    else
                    {
                        View nextFocus = FocusFinder.getInstance().findNextFocus(g, null, direction);
                        if (nextFocus != null)
                        {
                            return nextFocus;
                        }
                    }
                }

                newIndex = (newIndex + offset) % groups.size();
            }

            return super.focusSearch(focused, direction);
        }
    }

    public PdfActivityLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
