/*
 * Draws a vector stamp (one with a type name under property 4000 or a value under 6002) into its
 * bounds; the constructor throws for any other stamp, which its message calls an image stamp. The
 * constructor picks one of four styles from the predefined type and from whether a subtitle
 * (property 6001) is set, and converts fixed dp sizes to pixels. onBoundsChange builds paths,
 * paints and text rectangles for that style and the current bounds, and draw renders whatever was
 * prepared. Accepted and rejected scale a predefined outline from a 100×100 space; the other two
 * build rounded rectangles with main text and an optional subtitle.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.pspdfkit.annotations.stamps.PredefinedStampType;
import com.pspdfkit.annotations.stamps.StampType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import o.StampData;

public class StampDrawable extends Drawable {

    /**
     * Stamp styles. Currently we have four different stamp designs that we use.
     *
     * <ul>
     *   <li>Accepted - A predefined stamp style used for the 'Accepted' stamp type without subtitle.</li>
     *   <li>Rejected - A predefined stamp style used for the 'Rejected' stamp type without subtitle.</li>
     *   <li>Signature - Used for the predefined signature stamp types (initial here, sign here, witness). </li>
     *   <li>RoundRect - All other (and custom) stamps are rendered in this style.</li>
     * </ul>
     */
    enum Style {
        ACCEPTED,
        REJECTED,
        SIGNATURE,
        ROUND_RECT,
    }

    /**
     * Only these three predefined types get the SIGNATURE style.
     */
    private static final Set<PredefinedStampType> signatureStampTypes = new HashSet<>(Arrays.asList(
            PredefinedStampType.INITIAL_HERE, PredefinedStampType.SIGN_HERE, PredefinedStampType.WITNESS
    ));
    /**
     * Created once and shared by all instances; createTextPaint chooses the italic one when the
     * stamp type has a style hint.
     */
    private static final Typeface boldTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    private static final Typeface boldItalicTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);

    private final StampData stamp;
    private final Style style;

    /**
     * Set from dp in the constructor: at density 2, the 6dp corner radius is 12px and the 1dp
     * stroke width is 2px.
     */
    private float cornerRadius;
    private float strokeWidth;

    private Paint fillPaint;
    private Paint strokePaint;
    private Path outlinePath;
    private Path strokePath;

    /**
     * Set only for SIGNATURE and ROUND_RECT; for the other styles they stay null, so draw skips
     * the text.
     */
    private RectF contentRect;
    private RectF subtitleRect;
    private final DisplayMetrics displayMetrics;

    private float horizontalPadding;
    private float verticalPadding;
    private float subtitlePadding;
    private float maxTextHeight;

    private Paint textPaint;
    private Paint subtitlePaint;

    /**
     * Returning -1 reports no intrinsic size until setIntrinsicSize is called.
     */
    private int intrinsicWidth = -1;
    private int intrinsicHeight = -1;

    public StampDrawable(Context context, StampData stamp) {
        String stampName = stamp.propertyManager.getValue(4000);
        StampType stampType = stampName != null ? new StampType(stampName) : null;

        if (stampType == null && stamp.propertyManager.getValue(6002) == null) {
            throw new IllegalArgumentException("StampDrawable can't be used with image stamps.");
        }

        this.stamp = stamp;
        String stampTypeName = stamp.propertyManager.getValue(4000);
        StampType stampType2 = stampTypeName != null ? new StampType(stampTypeName) : null;
        PredefinedStampType predefinedStampType = PredefinedStampType.fromStampType(stampType2);
        // Accepted and rejected get their own designs only without a subtitle; with one they fall
        // through to ROUND_RECT, since neither is in the signature set.
        if (predefinedStampType == PredefinedStampType.ACCEPTED && stamp.propertyManager.getValue(6001) == null) {
            style = Style.ACCEPTED;
        } else if (predefinedStampType == PredefinedStampType.REJECTED && stamp.propertyManager.getValue(6001) == null) {
            style = Style.REJECTED;
        } else if (signatureStampTypes.contains(predefinedStampType)) {
            style = Style.SIGNATURE;
        } else {
            style = Style.ROUND_RECT;
        }

        Resources res = context.getResources();
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, res.getDisplayMetrics());
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, res.getDisplayMetrics());
        horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, res.getDisplayMetrics());
        verticalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, res.getDisplayMetrics());
        subtitlePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, res.getDisplayMetrics());
        displayMetrics = res.getDisplayMetrics();
        maxTextHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, res.getDisplayMetrics());
    }

    /**
     * Fill and stroke share one path, transformed in place. The outline is assumed to lie in a
     * 0..100 space: x scales by width/100, y by -height/100, then it shifts down by height to turn
     * y-up into canvas y-down. For 200×50 bounds, (50, 100) maps to (100, -50) and then (100, 0),
     * and the stroke width is 2 × max(2, 0.5) = 4.
     */
    private void setupPaths(Path outlinePath, int color) {
        this.outlinePath = outlinePath;
        this.strokePath = outlinePath;

        int width = getBounds().width();
        int height = getBounds().height();
        float scaleX = width / 100.0f;
        float scaleY = height / 100.0f;
        float averageScale = Math.max(scaleX, scaleY);
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, -scaleY);
        matrix.postTranslate(0.0f, height);
        this.outlinePath.transform(matrix);

        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(ViewUtils.lightenColor(color, 0.35f));
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setDither(true);

        this.strokePaint = new Paint();
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(averageScale * 2.0f);
        this.strokePaint.setColor(color);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setDither(true);
    }

    /**
     * Drawing order is fill, stroke, main text, subtitle; each text is drawn with its baseline on
     * its rect's bottom after layoutText adjusted that rect.
     */
    @Override public void draw(Canvas canvas) {
        if (this.outlinePath != null && this.fillPaint != null) {
            canvas.drawPath(this.outlinePath, this.fillPaint);
        }

        if (this.strokePath != null && this.strokePaint != null) {
            canvas.drawPath(this.strokePath, this.strokePaint);
        }

        if (this.textPaint != null && this.contentRect != null) {
            String stampText = StampHelper.getStampText(stamp);
            canvas.drawText(stampText, contentRect.left, contentRect.bottom, textPaint);
        }

        if (this.subtitlePaint != null && this.subtitleRect != null) {
            String subtitle = stamp.propertyManager.getValue(6001);
            if (subtitle != null) {
                canvas.drawText(subtitle, subtitleRect.left, subtitleRect.bottom, subtitlePaint);
            }
        }
    }

    @Override public int getIntrinsicHeight() {
        return this.intrinsicHeight;
    }

    @Override public int getIntrinsicWidth() {
        return this.intrinsicWidth;
    }

    @Override public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override public void setAlpha(int alpha) {
        // Not supported.
    }

    @Override public void setColorFilter(ColorFilter colorFilter) {
        // Not supported.
    }

    @Override protected void onBoundsChange(Rect bounds) {
        // Empty bounds leave the previous layout untouched, so nothing is drawn until the bounds
        // are non-empty.
        if (bounds.width() <= 0 || bounds.height() <= 0 || getBounds().width() <= 0 || getBounds().height() <= 0) {
            return;
        }

        boolean addItalicStyling;
        switch (style) {
            case ACCEPTED:
                // These styles use fixed outline colors, independent of the stamp's color.
                setupPaths(StampHelper.getAcceptedOutline(), 0xff35581a);
                break;
            case REJECTED:
                setupPaths(StampHelper.getRejectedOutline(), 0xff7a000e);
                break;
            case SIGNATURE:
            case ROUND_RECT:
                boolean signatureStyling = style == Style.SIGNATURE;
                int localCurrentColor = StampHelper.getStampColor(stamp);
                this.fillPaint = createFillPaint(ViewUtils.lightenColor(localCurrentColor, 0.5f));
                // strokePaint is a FILL paint here: the border is drawn by filling the ring-shaped
                // strokePath.
                this.strokePaint = createFillPaint(localCurrentColor);
                RectF rect = new RectF(getBounds());

                if (signatureStyling) {
                    // The fill path's radius grows by a third of the stroke width, so its corners
                    // stay under the rounded border.
                    float adjustedOuterRadius = cornerRadius + (strokeWidth / 3.0f);
                    this.outlinePath = StampHelper.createRoundedRectPath(rect, adjustedOuterRadius, adjustedOuterRadius, 0);
                    this.strokePath = StampHelper.createRoundedRectPath(rect, cornerRadius, cornerRadius, strokeWidth);
                } else {
                    float localCornerRadius = cornerRadius;
                    float adjustedOuterRadius = localCornerRadius + (strokeWidth / 3.0f);

                    this.outlinePath = new Path();
                    this.outlinePath.addRoundRect(rect, adjustedOuterRadius, adjustedOuterRadius, Path.Direction.CW);
                    // With the inner rect added below, even-odd filling paints only the band
                    // between the outer and inner rects, strokeWidth wide. For 200×60 bounds and a
                    // 2px stroke, the inner rect is 196×56 with radius cornerRadius - 2.
                    this.outlinePath.setFillType(Path.FillType.EVEN_ODD);

                    this.strokePath = new Path();
                    this.strokePath.addRoundRect(rect, localCornerRadius, localCornerRadius, Path.Direction.CW);
                    this.strokePath.setFillType(Path.FillType.EVEN_ODD);
                    RectF inner = new RectF(rect);
                    inner.inset(strokeWidth, strokeWidth);
                    // If the inset collapses the inner rect, it is not added, and the whole rect
                    // fills in the stroke color.
                    if (inner.width() > 0 && inner.height() > 0) {
                        this.strokePath.addRoundRect(inner, localCornerRadius - strokeWidth, localCornerRadius - strokeWidth, Path.Direction.CW);
                    }
                }

                // The text area starts at the stroke's center line.
                rect.inset(strokeWidth / 2.0f, strokeWidth / 2.0f);

                boolean signatureRenderingEnabled = style == Style.SIGNATURE;
                int localCurrentColor2 = StampHelper.getStampColor(stamp);
                String stampTypeName = StampHelper.getStampText(stamp);
                String stampSubtitle = stamp.propertyManager.getValue(6001);
                RectF boundingBox = new RectF(rect);
                this.contentRect = boundingBox;
                if (signatureRenderingEnabled) {
                    // Signature stamps reserve the left fifth; at width 200 the text starts 40px
                    // further right.
                    boundingBox.left += rect.width() / 5.0f;
                }

                RectF subtitle = new RectF(rect);
                this.subtitleRect = subtitle;
                if (signatureRenderingEnabled) {
                    subtitle.left += rect.width() / 5.0f;
                }

                final float textSize;

                if (stampSubtitle != null) {
                    // The subtitle takes a bottom band no taller than half the rect or 26dp. At
                    // rect height 60 and density 2 that is min(30, 52) = 30.
                    float maxSubtitleHeight = Math.min(rect.height() / 2.0f, maxTextHeight);
                    contentRect.bottom -= maxSubtitleHeight;
                    subtitleRect.top = subtitleRect.bottom - maxSubtitleHeight;
                    subtitleRect.inset(horizontalPadding, subtitlePadding);

                    subtitlePaint = createTextPaint(localCurrentColor2, false);
                    // The subtitle size fits the band width and 75% of its padded height.
                    float subtitleSize = StampHelper.computeTextSize(
                            stampSubtitle, subtitlePaint, subtitleRect.width(), subtitleRect.height() * 0.75f, displayMetrics
                    );
                    subtitlePaint.setTextSize(subtitleSize);
                    StampHelper.layoutText(stampSubtitle, subtitleRect, subtitlePaint);
                }

                contentRect.inset(horizontalPadding, verticalPadding);
                String type = stamp.propertyManager.getValue(4000);
                StampType stampType = type != null ? new StampType(type) : null;
                addItalicStyling = stampType != null && stampType.getStyleHint() != null;
                textPaint = createTextPaint(localCurrentColor2, addItalicStyling);
                // This local shadows the field and limits the main text to two thirds of the
                // padded content height.
                float maxTextHeight = contentRect.height() * 0.6666667f;
                textSize = StampHelper.computeTextSize(stampTypeName, textPaint, contentRect.width(), maxTextHeight, displayMetrics);
                textPaint.setTextSize(textSize);
                if (stampSubtitle != null) {
                    // The size was already computed from the taller rect; only the layout uses
                    // this bottom, placed just above the padded subtitle band.
                    contentRect.bottom = subtitleRect.top - verticalPadding;
                }
                StampHelper.layoutText(stampTypeName, contentRect, textPaint);
                break;
            default:
                break;
        }
        // Requests a redraw so the new layout appears.
        invalidateSelf();
    }

    private Paint createFillPaint(int color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setDither(true);
        return paint;
    }

    private Paint createTextPaint(int color, boolean italic) {
        Paint paint = new Paint();
        paint.setTypeface(italic ? boldItalicTypeface : boldTypeface);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setDither(true);
        return paint;
    }

    /**
     * Only changes what getIntrinsicWidth and getIntrinsicHeight return; it does not trigger a
     * layout.
     */
    public void setIntrinsicSize(int width, int height) {
        this.intrinsicWidth = width;
        this.intrinsicHeight = height;
    }
}
