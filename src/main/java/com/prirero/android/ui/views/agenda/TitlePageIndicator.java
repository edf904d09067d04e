/*
 * Custom View that draws the bound ViewPager adapter's titles for the previous, current and next
 * pages, plus an optional footer line along the bottom. setViewPager registers the view as a page
 * change listener. onPageSelected records the new page and redraws, and every pager callback is
 * also forwarded to the listener set through setOnPageChangeListener. Each style setter stores its
 * value and calls invalidate, so the next onDraw uses it.
 */
package com.prirero.android.ui.views.agenda;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The titles of the bound pager's pages in a row, the current one centred and in the selected
 * colour, with a footer line under the row unless its style is None.
 */
public class TitlePageIndicator extends View implements ViewPager.OnPageChangeListener {
    /**
     * onDraw only checks for None; Triangle and Underline both draw the same straight line.
     */
    public enum IndicatorStyle { None, Triangle, Underline }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint footerPaint = new Paint();
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private IndicatorStyle footerStyle = IndicatorStyle.Underline;
    private int textColor = 0xFFAAAAAA;
    private int selectedColor = Color.WHITE;
    private float titlePadding;
    /**
     * Index of the selected page, taken from the pager when it is bound and updated on each
     * selection.
     */
    private int currentPage;

    public TitlePageIndicator(Context context) {
        this(context, null);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp scaled by the screen density. For example, at density 2 the text is 30
        // px and the footer stroke 4 px.
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(15 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        footerPaint.setStrokeWidth(2 * density);
    }

    public void setViewPager(ViewPager view) {
        // Unregisters from the previous pager so its page changes no longer reach or redraw this
        // view.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setFooterColor(int color) {
        footerPaint.setColor(color);
        invalidate();
    }

    public void setFooterIndicatorStyle(IndicatorStyle style) {
        footerStyle = style;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setTitlePadding(float padding) {
        titlePadding = padding;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Height is the text's descent minus its ascent, plus titlePadding above and below, the
        // footer stroke and the view's padding. For example, ascent -28, descent 7, titlePadding
        // 10, stroke 4 and no padding give 35 + 20 + 4 = 59 px.
        int height = (int) (fm.descent - fm.ascent + 2 * titlePadding + footerPaint.getStrokeWidth()
                + getPaddingTop() + getPaddingBottom());
        // Width is whatever the parent spec offers, while height is resolved against its spec, so
        // an AT_MOST limit can cut it below the computed value.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // The ascent is negative, so subtracting it puts the baseline one ascent below the top
        // padding plus titlePadding, keeping the glyph tops inside that gap.
        float baseline = getPaddingTop() + titlePadding - textPaint.getFontMetrics().ascent;
        float centre = getWidth() / 2f;
        // Clamps to the pages that exist around the current one. With currentPage 0 and 5 pages, i
        // runs 0..1; with 0 pages it runs from 0 to -1 and draws nothing.
        for (int i = Math.max(0, currentPage - 1); i <= Math.min(adapter.getCount() - 1, currentPage + 1); i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                continue;
            }
            textPaint.setColor(i == currentPage ? selectedColor : textColor);
            // The current title sits at the centre and its neighbours at centre ± (width/2 -
            // titlePadding). For example, width 400 and padding 20 give x = 20, 200 and 380.
            // Because the text is centre-aligned, neighbour titles extend past the view's edges.
            float x = centre + (i - currentPage) * (getWidth() / 2f - titlePadding);
            canvas.drawText(title.toString(), x, baseline, textPaint);
        }
        if (footerStyle != IndicatorStyle.None) {
            // Half the stroke width is taken off the height so the whole line stays inside the
            // view's bottom edge.
            float y = getHeight() - footerPaint.getStrokeWidth() / 2;
            canvas.drawLine(0, y, getWidth(), y, footerPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The stored page and the redraw request are updated before the external listener is told.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
