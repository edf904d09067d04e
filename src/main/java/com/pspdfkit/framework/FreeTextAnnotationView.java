/*
 * Renders a free-text annotation as a ViewGroup with two children: an AnnotationView that holds
 * the text, and a ShapeAnnotationView overlay that fills the whole group. The border is drawn in
 * dispatchDraw from ShapeParams before the children. computeContentSize and computeScale find the
 * text size and the scale at which the rotated content fits the bounding box. Measuring and layout
 * use measureContent or measureScaled, depending on whether the text view is transformed.
 * applyTransform stores the page matrix, whose scale feeds sizing, insets and border geometry. The
 * annotation is read from the text view, so methods that need it return early until setAnnotation
 * has run.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.pspdfkit.annotations.BlendMode;
import com.pspdfkit.annotations.BorderEffect;
import com.pspdfkit.annotations.BorderStyle;
import com.pspdfkit.annotations.FreeTextAnnotation;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.ui.overlay.OverlayLayoutParams;
import com.pspdfkit.utils.EdgeInsets;
import com.pspdfkit.utils.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import common.BorderParams;
import common.ChangeFinishedCallback;
import common.ThemeOptions;

public class FreeTextAnnotationView extends ViewGroup implements AnnotationRenderer<FreeTextAnnotation>, Recyclable {
    /**
     * Latest page matrix from applyTransform, identity until then; its scale is multiplied into
     * the text scale, the inset offsets and the border width.
     */
    private final Matrix pageMatrix;
    private final Paint strokePaint;
    private final Paint fillPaint;
    private final PdfConfiguration configuration;
    private AnnotationView annotationView;
    private ShapeAnnotationView overlayView;
    private ShapeParams shapeParams;
    /**
     * Scratch rect that getBoundingBox fills, shared by computeContentSize and computeScale.
     */
    private RectF contentRect;
    /**
     * Scratch rect for the stored content size; computeContentSize may sort it in place.
     */
    private final RectF contentSizeRect;
    private BlendMode blendMode;
    /**
     * Paint set up for the current blend mode and passed to the layer that draw opens.
     */
    private Paint blendValue;
    private Rect visibleRect;
    private Matrix rotationMatrix;
    /**
     * Four reused border corners, in the order top-left, top-right, bottom-right, bottom-left
     * before any rotation.
     */
    private List<PointF> cornerPoints;
    /**
     * Last zoom passed to applyTransform, reused when refreshIfChanged reapplies the page matrix.
     */
    private float zoomScale;
    
    public FreeTextAnnotationView(final Context context, final ThemeOptions themeOptions, final PdfConfiguration driveModeConfiguration, final ChangeFinishedCallback changeFinishedCallback) {
        super(context);
        pageMatrix = new Matrix();
        rotationMatrix = new Matrix();
        cornerPoints = new ArrayList<PointF>();
        contentRect = new RectF();
        contentSizeRect = new RectF();
        blendMode = BlendMode.NORMAL;
        blendValue = new Paint();
        visibleRect = new Rect();
        configuration = driveModeConfiguration;
        annotationView = new AnnotationView(context, themeOptions, driveModeConfiguration, changeFinishedCallback);
        // The text view starts with an identity matrix until applyTransform supplies the page
        // matrix.
        annotationView.applyTransform(pageMatrix, 1.0f);
        annotationView.setUseAlpha(false);
        annotationView.setDrawBackground(false);
        addView(annotationView);
        overlayView = new ShapeAnnotationView(context, Collections.emptyList(), driveModeConfiguration);
        addView(overlayView);
        // ViewGroups skip their own drawing by default; clearing the flag lets the draw override,
        // with its blend layer, run.
        setWillNotDraw(false);
        strokePaint = new Paint();
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The corner points are allocated once here; dispatchDraw only overwrites their
        // coordinates.
        for (int i = 0; i < 4; ++i) {
            cornerPoints.add(new PointF());
        }
    }
    
    /**
     * Gives the text view an exact size equal to the content size with insets removed, and no
     * scaling; 1073741824 is MeasureSpec.EXACTLY, and the height is taken as an absolute value.
     */
    private void measureContent() {
        final FreeTextAnnotation annotation = getAnnotation();
        if (annotation == null) {
            return;
        }
        final Size contentSize = computeContentSize(annotation, true);
        annotationView.measure(View.MeasureSpec.makeMeasureSpec((int)contentSize.width, 1073741824), View.MeasureSpec.makeMeasureSpec((int)Math.abs(contentSize.height), 1073741824));
    }
    
    // Measures the text view so that its rotated, inset content fits into this view's measured size.
    private void measureScaled() {
        final FreeTextAnnotation annotation = this.getAnnotation();
        if (annotation == null) {
            return;
        }
        final Size contentSize = this.computeContentSize(annotation, false);
        // Ratio of this view's measured size to the inset-free content size, on the tighter axis.
        final float min = Math.min(Math.abs(this.getMeasuredWidth() / contentSize.width), Math.abs(this.getMeasuredHeight() / contentSize.height));
        final Size insetContentSize = this.computeContentSize(annotation, true);
        final Size size = new Size(insetContentSize.width * min, insetContentSize.height * min);
        // The next four values are the projections of the rotated size onto the x and y axes, used
        // to find the rotated extent.
        final double toRadians = Math.toRadians(annotation.internal.getRotation() % 360);
        final double widthCos = Math.abs(Math.cos(toRadians) * size.width);
        final double heightSin = Math.abs(Math.sin(toRadians) * size.height);
        final double widthSin = Math.abs(Math.sin(toRadians) * size.width);
        final double heightCos = Math.abs(Math.cos(toRadians) * size.height);
        final float scale = this.computeScale(annotation);
        final EdgeInsets insets = annotation.internal.getEdgeInsets();
        final float insetLeft = insets.left;
        final float insetRight = insets.right;
        final float insetTop = insets.top;
        final float insetBottom = insets.bottom;
        final float insetScale = DisplayScaleUtils.getScale(1.0f, this.pageMatrix) * scale;
        // Space left after removing the screen-scaled insets, divided by the rotated extent, then
        // divided by scale because updateScale scales the child again. At rotation 0 with a
        // 200x100 measured size, no insets and a 100x50 size, this gives min(2, 2) / scale.
        final float fitScale = (float)Math.min(Math.abs((this.getMeasuredWidth() - (insetLeft + insetRight) * insetScale) / (heightSin + widthCos)), Math.abs((this.getMeasuredHeight() - (insetTop + insetBottom) * insetScale) / (heightCos + widthSin))) / scale;
        this.annotationView.measure(View.MeasureSpec.makeMeasureSpec((int)Math.ceil(size.width * fitScale), 1073741824), View.MeasureSpec.makeMeasureSpec((int)Math.ceil(Math.abs(size.height * fitScale)), 1073741824));
    }
    
    /**
     * Sets the text view's scale and rotation from the annotation.
     */
    private void updateScale() {
        final FreeTextAnnotation annotation = getAnnotation();
        if (annotation == null) {
            return;
        }
        final float scale = computeScale(annotation);
        // When the text view is not transformed, the page matrix scale is folded in here. When it
        // is transformed, the text view receives the page matrix through its own applyTransform,
        // so only the content scale applies.
        if (!annotationView.isTransformed()) {
            final float pageScale = scale * DisplayScaleUtils.getScale(1.0f, pageMatrix);
            annotationView.setScaleX(pageScale);
            annotationView.setScaleY(pageScale);
        }
        else {
            annotationView.setScaleX(scale);
            annotationView.setScaleY(scale);
        }
        annotationView.setRotation(annotation.internal.getRotation() % 360);
    }
    
    /**
     * Derives opacity, blend mode, background and border parameters from the annotation
     * properties.
     */
    private void updateStyle() {
        final FreeTextAnnotation annotation = getAnnotation();
        if (annotation == null) {
            return;
        }
        final float alpha = annotation.properties.getValue(12, 1.0f).floatValue();
        setAlpha(alpha);
        // A blend mode is used only at full opacity; below that it falls back to NORMAL and the
        // background is cleared to transparent.
        if (alpha == 1.0f) {
            blendMode = annotation.properties.getValue(23, BlendMode.class, BlendMode.NORMAL);
            blendValue = AnnotationOverlayHelper.preparePaint(blendValue, blendMode);
        }
        else {
            blendMode = BlendMode.NORMAL;
        }
        if (alpha == 1.0f) {
            setBackgroundColor(AnnotationOverlayHelper.backgroundColorFor(annotation.properties.getValue(23, BlendMode.class, BlendMode.NORMAL)));
        }
        else {
            setBackgroundColor(0);
        }
        // The annotation color is adjusted for dark theme and inverted colors before it becomes
        // the border color; the text view's background color is used as fill.
        final int color = ViewUtils.adjustColorForTheme(annotation.getColor(), configuration.isDarkTheme(), configuration.isInvertColors());
        shapeParams = new ShapeParams(color, annotationView.getAnnotationBackgroundColor(), annotation.properties.getValue(101, 1.0f).floatValue(), 1.0f, new BorderParams(annotation.properties.getValue(14, BorderStyle.class, BorderStyle.NONE), annotation.properties.getValue(24, BorderEffect.class, BorderEffect.NO_EFFECT), annotation.properties.getValue(25, Float.class, Float.valueOf(0.0f)).floatValue(), annotation.properties.getValue(15, List.class)));
    }
    
    @Override
    public void addChangeListener(final ChangeListener<FreeTextAnnotation> changeListener) {
        // Wraps the listener so it is told about this group, not about the inner text view.
        annotationView.addChangeListener(annotationRenderer -> changeListener.onChanged(this));
    }
    
    public AnnotationView getAnnotationView() {
        return annotationView;
    }
    
    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // The border is painted before super.dispatchDraw, so the text view and overlay draw on
        // top of it.
        final FreeTextAnnotation annotation = this.getAnnotation();
        if (this.shapeParams != null && annotation != null) {
            final EdgeInsets insets = annotation.internal.getEdgeInsets();
            final float scale = DisplayScaleUtils.getScale(1.0f, pageMatrix) * computeScale(annotation);
            // Half the stroke width in screen units; the same property supplies the border width
            // passed to ShapeParams.
            final float halfBorderWidth = annotation.properties.getValue(101, 1.0f).floatValue() * scale / 2.0f;
            // Rotations that are not a multiple of 180, for example 90 or 270, take this branch; 0
            // and 180 use the inset rectangle below.
            if (annotation.internal.getRotation() % 360 % 180 != 0) {
                // Rotated content: the border follows the rotated text view around the center.
                rotationMatrix.setRotate((float)(annotation.internal.getRotation() % 360), (float)(getWidth() / 2), (float)(getHeight() / 2));
                final int scaledWidth = (int)(annotationView.getWidth() * annotationView.getScaleX());
                // The height also uses getScaleX; updateScale always sets both axes to the same
                // value.
                final int scaledHeight = (int)(annotationView.getHeight() * annotationView.getScaleX());
                cornerPoints.get(0).set((float)(getWidth() / 2 - scaledWidth / 2), (float)(getHeight() / 2 - scaledHeight / 2));
                cornerPoints.get(1).set((float)(getWidth() / 2 + scaledWidth / 2), (float)(getHeight() / 2 - scaledHeight / 2));
                cornerPoints.get(2).set((float)(getWidth() / 2 + scaledWidth / 2), (float)(getHeight() / 2 + scaledHeight / 2));
                cornerPoints.get(3).set((float)(getWidth() / 2 - scaledWidth / 2), (float)(getHeight() / 2 + scaledHeight / 2));
                DisplayScaleUtils.transformPoints(cornerPoints, rotationMatrix);
            }
            else {
                // Corners are pulled in by the scaled insets plus half the stroke, so the stroke
                // stays inside the view. For example, scale 2, left inset 3 and stroke width 2
                // give x = 7.
                cornerPoints.get(0).set(scale * insets.left + halfBorderWidth, scale * insets.top + halfBorderWidth);
                cornerPoints.get(1).set(getWidth() - (scale * insets.right + halfBorderWidth), scale * insets.top + halfBorderWidth);
                cornerPoints.get(2).set(getWidth() - (scale * insets.right + halfBorderWidth), getHeight() - (scale * insets.bottom + halfBorderWidth));
                cornerPoints.get(3).set(scale * insets.left + halfBorderWidth, getHeight() - (scale * insets.bottom + halfBorderWidth));
            }
            shapeParams.setCornerPoints(cornerPoints);
            shapeParams.updateGeometry();
            shapeParams.draw(canvas, strokePaint, fillPaint, pageMatrix, 1.0f);
        }
        super.dispatchDraw(canvas);
    }
    
    @Override
    public void draw(final Canvas canvas) {
        // The blend layer, if any, is opened after this save, so restoreToCount removes both.
        final int save = canvas.save();
        // A layer is only needed for non-NORMAL blend modes and only when some part of the view is
        // visible.
        if (blendMode != BlendMode.NORMAL && getLocalVisibleRect(visibleRect)) {
            ViewUtils.saveLayerCompat(canvas, visibleRect.left, visibleRect.top, visibleRect.right, visibleRect.bottom, blendValue);
        }
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
    
    @Override
    public boolean refreshIfChanged() {
        // A transformed text view is reported as changed without asking it to refresh.
        if (annotationView.isTransformed()) {
            return true;
        }
        final boolean changed = annotationView.refreshIfChanged();
        if (changed) {
            // After a refresh, the stored page matrix and zoom are reapplied and the scale, layout
            // and drawing are redone.
            annotationView.applyTransform(pageMatrix, zoomScale);
            updateScale();
            requestLayout();
            invalidate();
        }
        return changed;
    }
    
    @Override
    public void resetTransform() {
        if (!annotationView.isTransformed()) {
            return;
        }
        annotationView.resetTransform();
        // The text view is switched back to an identity matrix, so updateScale can fold the page
        // scale into the view scale again.
        annotationView.applyTransform(new Matrix(), 1.0f);
        updateScale();
        requestLayout();
        invalidate();
    }
    
    @Override
    public void prepareForDetach() {
        annotationView.prepareForDetach();
        overlayView.prepareForDetach();
        // Copies the text view's layout params onto this group.
        setLayoutParams(annotationView.getLayoutParams());
    }
    
    @Override
    public boolean isAnnotationSelected() {
        return annotationView.isAnnotationSelected();
    }
    
    @Override
    public void onAttachedAnnotation() {
        annotationView.onAttachedAnnotation();
        overlayView.onAttachedAnnotation();
        updateScale();
        updateStyle();
    }
    
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // The text child is measured again on every layout, using the same choice as onMeasure.
        if (!annotationView.isTransformed()) {
            measureContent();
        }
        else {
            measureScaled();
        }
        final FreeTextAnnotation annotation = getAnnotation();
        if (annotation == null) {
            return;
        }
        final EdgeInsets insets = annotation.internal.getEdgeInsets();
        final float insetLeft = insets.left;
        final float insetRight = insets.right;
        final float insetTop = insets.top;
        final float insetBottom = insets.bottom;
        final float offsetScale = DisplayScaleUtils.getScale(1.0f, pageMatrix) * computeScale(annotation) * 0.5f;
        // Centers the text view and shifts it by half the difference of opposite insets.
        final int childLeft = (int)((insetLeft - insetRight) * offsetScale + (this.getWidth() - annotationView.getMeasuredWidth()) / 2);
        final int childTop = (int)((insetTop - insetBottom) * offsetScale + (this.getHeight() - annotationView.getMeasuredHeight()) / 2);
        annotationView.layout(childLeft, childTop, childLeft + annotationView.getMeasuredWidth(), childTop + annotationView.getMeasuredHeight());
        // The overlay always covers the whole group.
        overlayView.layout(0, 0, this.getWidth(), this.getHeight());
    }
    
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // super.onMeasure fixes this group's size first; both children are then sized from it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (annotationView.isTransformed()) {
            measureScaled();
        }
        else {
            measureContent();
        }
        overlayView.measure(View.MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), 1073741824));
    }
    
    @Override
    public void recycle() {
        annotationView.recycle();
        overlayView.recycle();
    }
    
    @Override
    public FreeTextAnnotation getAnnotation() {
        return annotationView.getAnnotation();
    }
    
    @Override
    public void setAnnotation(final FreeTextAnnotation annotation) {
        annotationView.setAnnotation(annotation);
        overlayView.setAnnotation(annotation);
        // Layout params are taken from the text view after it has the annotation; updateScale and
        // updateStyle run last because they read the annotation through it.
        setLayoutParams(annotationView.getLayoutParams());
        updateScale();
        updateStyle();
    }
    
    @Override
    public void applyTransform(final Matrix matrix, final float zoomScale) {
        final OverlayLayoutParams overlayLayoutParams = (OverlayLayoutParams)getLayoutParams();
        final OverlayLayoutParams overlayLayoutParams2 = (OverlayLayoutParams)overlayView.getLayoutParams();
        // The overlay gets this view's screen rect, then its page rect is recomputed from the new
        // matrix.
        overlayLayoutParams2.pageRect.getScreenRect().set(overlayLayoutParams.pageRect.getScreenRect());
        overlayLayoutParams2.pageRect.updatePageRect(matrix);
        overlayView.applyTransform(matrix, zoomScale);
        pageMatrix.set(matrix);
        // Rescaled from the new page matrix, so the text view follows this zoom.
        updateScale();
        this.zoomScale = zoomScale;
        // Only a transformed text view gets the matrix directly; otherwise its page scale comes
        // through updateScale.
        if (annotationView.isTransformed()) {
            annotationView.applyTransform(matrix, zoomScale);
        }
    }
    
    @Override
    public boolean updateVisibility(final boolean visible) {
        return annotationView.updateVisibility(visible);
    }
    
    @Override
    public boolean isRectVisible(final RectF rectF) {
        // When the text view is untransformed, every rect counts as visible.
        return !annotationView.isTransformed() || annotationView.isRectVisible(rectF);
    }
    
    /**
     * Returns content width and height in page units, less the insets when includeInsets is true.
     */
    private Size computeContentSize(final FreeTextAnnotation freeTextAnnotation, final boolean includeInsets) {
        EdgeInsets edgeInsets;
        if (includeInsets) {
            edgeInsets = freeTextAnnotation.internal.getEdgeInsets();
        }
        else {
            edgeInsets = new EdgeInsets();
        }
        final float horizontalInsets = edgeInsets.left + edgeInsets.right;
        final float verticalInsets = edgeInsets.top + edgeInsets.bottom;
        final RectF contentSize = freeTextAnnotation.internal.getContentSize(contentSizeRect);
        // A stored content size takes precedence; when it needs flipping, width and height are
        // swapped.
        if (contentSize != null) {
            RectF rectF;
            if (freeTextAnnotation.internal.needsFlippedContentSize()) {
                rectF = new RectF(0.0f, 0.0f, contentSize.height(), contentSize.width());
            }
            else {
                rectF = contentSize;
            }
            rectF.sort();
            return new Size(rectF.width() - horizontalInsets, rectF.height() - verticalInsets);
        }
        final int rotation = freeTextAnnotation.internal.getRotation() % 360;
        final RectF boundingBox = freeTextAnnotation.getBoundingBox(contentRect);
        boundingBox.sort();
        // Without a stored size, the bounding box is swapped at 90 and 270 degrees; for example, a
        // 100x40 box at 90 gives 40x100 before insets.
        if (rotation == 90 || rotation == 270) {
            return new Size(boundingBox.height() - horizontalInsets, boundingBox.width() - verticalInsets);
        }
        return new Size(boundingBox.width() - horizontalInsets, boundingBox.height() - verticalInsets);
    }
    
    // Scale at which the rotated content fits into the annotation's bounding box.
    private float computeScale(final FreeTextAnnotation freeTextAnnotation) {
        final Size contentSize = this.computeContentSize(freeTextAnnotation, false);
        final double toRadians = Math.toRadians(freeTextAnnotation.internal.getRotation() % 360);
        final double widthCos = Math.abs(Math.cos(toRadians) * contentSize.width);
        final double heightSin = Math.abs(Math.sin(toRadians) * contentSize.height);
        final double widthSin = Math.abs(Math.sin(toRadians) * contentSize.width);
        final double heightCos = Math.abs(Math.cos(toRadians) * contentSize.height);
        final RectF boundingBox = freeTextAnnotation.getBoundingBox(contentRect);
        // Fits the rotated extent into the bounding box on both axes and takes the smaller ratio;
        // at rotation 0, content 100x50 in a 200x100 box gives 2.
        return (float)Math.min(Math.abs(boundingBox.width() / (heightSin + widthCos)), Math.abs(boundingBox.height() / (heightCos + widthSin)));
    }
    
    @Override
    public View asView() {
        return this;
    }
}
