/*
 * Draws a rounded highlight over an annotation's screen rectangle, on top of what the superclass
 * draws, and runs the annotation's action when tapped. The four paints are static and shared by
 * every instance, and they are configured once, on the first draw of any instance, from the
 * annotation theme configuration. Each instance only holds references to one fill and one stroke
 * paint. The focus callbacks swap those references between the normal and focused pairs, so the
 * next draw shows the new look.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import shared.ActionAnnotationItem;
import shared.ActionContext;
import shared.AnnotationAction;
import shared.AnnotationActionExecutor;

public class AnnotationFocusRenderer extends PageLinkItem {

    /**
     * Static, so the theme is read once and every instance reuses the same configured paints.
     */
    private static boolean paintsInitialized = false;

    private static Paint normalFillPaint = new Paint();
    private static Paint normalStrokePaint = new Paint();
    private static Paint focusedFillPaint = new Paint();
    private static Paint focusedStrokePaint = new Paint();

    private final AnnotationActionExecutor actionExecutor;

    private boolean focused = false;

    /**
     * These point at the shared static objects, which are configured in place later, so instances
     * created before the first draw still end up with the themed paints.
     */
    private Paint currentFillPaint = normalFillPaint;
    private Paint currentStrokePaint = normalStrokePaint;

    public AnnotationFocusRenderer(ActionAnnotationItem annotationItem,
                                   AnnotationActionExecutor actionExecutor) {
        super(annotationItem);
        this.actionExecutor = actionExecutor;
    }

    @Override
    public void draw(Context context, Canvas canvas) {
        super.draw(context, canvas);

        if (!paintsInitialized) {
            final AnnotationThemeConfiguration configuration = ViewUtils.getAnnotationThemeConfiguration2();

            paintsInitialized = true;

            // A single DARKEN transfer mode is shared by all four paints; it keeps the darker of
            // source and destination for each channel.
            PorterDuffXfermode darkenXFermode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);

            // Create paints for normal state
            normalFillPaint.setStyle(Paint.Style.FILL);
            normalFillPaint.setXfermode(darkenXFermode);
            normalFillPaint.setColor(configuration.fillColor);

            normalStrokePaint.setStyle(Paint.Style.STROKE);
            normalStrokePaint.setXfermode(darkenXFermode);
            normalStrokePaint.setColor(configuration.borderColor);

            // Create paints for focused state
            focusedFillPaint.setStyle(Paint.Style.FILL);
            focusedFillPaint.setXfermode(darkenXFermode);
            focusedFillPaint.setColor(configuration.focusedFillColor);

            focusedStrokePaint.setStyle(Paint.Style.STROKE);
            focusedStrokePaint.setXfermode(darkenXFermode);
            focusedStrokePaint.setColor(configuration.focusedBorderColor);

            currentFillPaint = normalFillPaint;
            currentStrokePaint = normalStrokePaint;
        }

        // Two density-independent pixels converted to screen pixels, e.g. a density of 3.0 gives a
        // 6 px radius.
        float cornerRadius = 2 * context.getResources().getDisplayMetrics().density;
        // Fill is drawn before stroke so the border lies on top of the fill.
        canvas.drawRoundRect(pageRect.getScreenRect(), cornerRadius, cornerRadius, currentFillPaint);
        canvas.drawRoundRect(pageRect.getScreenRect(), cornerRadius, cornerRadius, currentStrokePaint);
    }

    @Override
    public boolean onTap() {
        // Every path returns true, so a tap is consumed even when no action runs.
        if (!(annotationItem instanceof ActionAnnotationItem)) {
            return true;
        }
        final ActionAnnotationItem item = (ActionAnnotationItem) annotationItem;
        final AnnotationAction action = item.internal.getAction();

        if (action == null) {
            return true;
        }

        actionExecutor.executeAction(action, new ActionContext(annotationItem));

        return true;
    }

    @Override
    public boolean onFocusGained() {
        focused = true;

        currentFillPaint = focusedFillPaint;
        currentStrokePaint = focusedStrokePaint;

        return true;
    }

    @Override
    public boolean onFocusLost() {
        // Returns true only when the state actually changed, so a second call in a row returns
        // false.
        if (focused) {
            focused = false;
            currentFillPaint = normalFillPaint;
            currentStrokePaint = normalStrokePaint;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean reset() {
        // Unlike onFocusLost, this restores the normal paints and reports true whatever the prior
        // state was.
        focused = false;

        currentFillPaint = normalFillPaint;
        currentStrokePaint = normalStrokePaint;

        return true;
    }
}
