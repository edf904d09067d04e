package com.pspdfkit.framework.annotations.note.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pspdfkit.framework.f3;
import com.pspdfkit.framework.gg;
import com.pspdfkit.framework.u2;
import com.prirero.copaa17.R;

import java.util.List;

import common.DrawableLoader;

/**
 * View that lays out note icons and colors in a grid of six columns.
 */
public class NoteEditorStyleBoxDetailsView extends FrameLayout {

    // Style box content adapter where user choices and interactions are comunicated.
    private f3 adapterCallbacks;

    // The tag of currently selected icon.
    private String selectedItemTag;

    // Spacing between items, adapted from resources.
    private int spacing;

    // Number of icon items.
    private int itemCount = 0;

    /**
     * Basic constructor only passes base values.
     *
     * @param context Context to create this instance within.
     */
    public NoteEditorStyleBoxDetailsView(Context context) {
        super(context);
        initSpacing();
    }

    /**
     * Extended constructor only passes base values.
     *
     * @param context Context to create this instance within.
     * @param attrs Attributes default over this object.
     */
    public NoteEditorStyleBoxDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpacing();
    }

    /**
     * Extended constructor only passes base values.
     *
     * @param context Context to create this instance within.
     * @param attrs Attributes default over this object.
     * @param defStyleAttr Style arguments are passed over.
     */
    public NoteEditorStyleBoxDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSpacing();
    }

    /**
     * Extended constructor only passes base values.
     *
     * @param context Context to create this instance within.
     * @param attrs Attributes default over this object.
     * @param defStyleAttr Style arguments are passed over.
     * @param defStyleRes Style resources are passed over.
     */
    public NoteEditorStyleBoxDetailsView(Context context, AttributeSet attrs, int defStyleAttr,
                                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initSpacing();
    }

    /**
     * Initializes spacing between buttons.
     */
    private void initSpacing() {
        spacing = (int)getResources().getDimension(R.dimen.pspdf__styling_details_dialog_spacing);
    }

    /**
     * Lays out the current layout by arranging the buttons.
     */
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        final int leftPadding = getPaddingLeft();
        final int topPadding = getPaddingTop();

        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);

            // Colors start on a new row after the icons.
            int position = i;
            // Padding cells are added so the first color starts a new row. With 8 icons, 8 % 6 =
            // 2, so 4 cells are skipped and the first color lands at position 12: row 2, column 0.
            // With 0 or 6 icons nothing is skipped.
            if (i >= itemCount && itemCount % 6 != 0) {
                position += (6 - itemCount % 6);
            }

            int row = position / 6;

            final int childWidth = v.getMeasuredWidth();
            final int childHeight = v.getMeasuredHeight();
            // Every child was measured to the same square size in onMeasure, so the column index
            // alone sets the x offset.
            final int xStart = leftPadding + (position % 6) * (childWidth + spacing);
            final int yStart = topPadding + row * (childHeight + spacing);
            v.layout(xStart, yStart, xStart + childWidth, yStart + childHeight);
        }
    }

    @Override
    protected void onMeasure(int arg1, int arg2) {
        super.onMeasure(arg1, arg2);
        // Six columns share five gaps. With a width of 700, no padding and spacing 10: (700 - 50)
        // / 6 = 108. The leftover pixels stay empty on the right.
        final int childSize = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - spacing * 5) / 6;
        for (int i = 0; i < getChildCount(); ++i) {
            View view = getChildAt(i);
            view.measure(MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY),
                         MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY));
        }

        // The count starts with the empty cells after the last icon row, so the row total matches
        // onLayout.
        int rows = (itemCount % 6 == 0) ? 0 : (6 - itemCount % 6);
        rows += getChildCount();
        // This is ceiling division by six. With 8 icons and 5 colors: 4 + 13 = 17 cells, which is
        // 3 rows.
        rows = rows / 6 + (rows % 6 == 0 ? 0 : 1);

        final int width = getMeasuredWidth();
        final int rowHeight = childSize;
        final int vSpacing = spacing;

        // Rows are separated by rows - 1 gaps, using the same spacing as between columns.
        int height = rows * rowHeight + (rows - 1) * vSpacing + getPaddingTop() + getPaddingBottom();
        // The width measured by FrameLayout is kept. Only the height is replaced.
        setMeasuredDimension(width, height);
    }

    /**
     * Sets the adapter callbacks for this views. Methods from this listener are called on icon click events.
     *
     * @param listener Adapter to set and attach to this view.
     */
    public void setAdapterCallbacks(f3 listener) {
        this.adapterCallbacks = listener;
    }

    /**
     * Sets the selected icon state for this view and remove the selection for the old selected one.
     *
     * @param tag The tag of the icon that becomes selected (usually the icon identifier).
     */
    public void setSelectedIconItem(final String tag) {
        // The old selection is cleared before the tag is replaced. A tag with no matching view
        // just leaves nothing selected.
        View v = findIconView(selectedItemTag);
        if (v != null) {
            v.setSelected(false);
        }

        selectedItemTag = tag;

        v = findIconView(selectedItemTag);
        if (v != null) {
            v.setSelected(true);
        }
    }

    /**
     * Populates the group with icon and color elements and assign click listeners.
     *
     * @param icons Icon identifiers.
     * @param colors Color identifiers.
     */
    public void populate(final List<String> icons, final List<Integer> colors) {
        // itemCount must count only icons, because layout and measure use it to place the colors
        // on a fresh row.
        removeAllViews();

        itemCount = 0;
        final int padding = (int)getResources().getDimension(R.dimen.pspdf__styling_details_dialog_item_padding);
        for (final String iconIdentifier : icons) {
            ImageView icon = new ImageView(getContext());
            icon.setTag(iconIdentifier);

            // The selected state is added first. A StateListDrawable uses the first matching
            // entry, and the empty state set matches every state.
            StateListDrawable selector   = new StateListDrawable();
            selector.addState(new int[]{ android.R.attr.state_selected },
                                   DrawableLoader.getDrawable(getContext(), R.drawable.pspdf__rounded_rect_note_editor_style_box_item_selected));
            selector.addState(new int[0],
                                   DrawableLoader.getDrawable(getContext(), R.drawable.pspdf__rounded_rect_note_editor_style_box_item));
            icon.setBackground(selector);
            icon.setPadding(padding, padding, padding, padding);
            icon.setCropToPadding(true);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            icon.setImageResource(gg.b(iconIdentifier));
            icon.setOnClickListener((v) -> {
                if (adapterCallbacks != null) {
                    ((u2) adapterCallbacks).a(iconIdentifier);
                }
            });
            addView(icon);
            ++itemCount;
        }

        for (final Integer color : colors) {
            ImageView colorView = new ImageView(getContext());
            colorView.setTag(color);

            // The drawable is mutated so that setColor does not change the state shared by other
            // drawables loaded from the same resource.
            GradientDrawable background =
                    (GradientDrawable)DrawableLoader.getDrawable(getContext(), R.drawable.pspdf__rounded_rect_note_editor_style_box_item)
                                    .mutate();
            background.setColor(color);
            colorView.setBackground(background);
            colorView.setOnClickListener((v) -> {
                if (adapterCallbacks != null) {
                    ((u2) adapterCallbacks).a(color.intValue());
                }
            });
            addView(colorView);
        }
    }

    /**
     * Finds the icon view given an identifier.
     *
     * @param tag Tag or identifier of the searched view.
     * @return The found icon view or null if none.
     */
    private ImageView findIconView(final Object tag) {
        // A null tag means no icon is selected.
        if (tag == null) {
            return null;
        }

        ImageView iconSelected = null;
        for (int i = 0; i < getChildCount(); ++i) {
            final View child = getChildAt(i);
            // Tags are compared by value, and the first match wins.
            if (tag.equals(child.getTag()) && child instanceof ImageView) {
                iconSelected = (ImageView)child;
                break;
            }
        }

        return iconSelected;
    }
}
