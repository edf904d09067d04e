/*
 * Wraps a MatrixDrawable and forwards drawing, opacity, alpha and color filter to it unchanged. On
 * each bounds change it rebuilds one matrix that scales by the given factor and mirrors
 * vertically, then hands it to the delegate through applyMatrix. Both setBounds overloads end in
 * the four-int version, so the matrix is rebuilt whichever one is called.
 */
package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import o.MatrixDrawable;

public class FlippedDrawable extends Drawable
{
    private final MatrixDrawable delegate;
    /**
     * Reused for every bounds change; it is reset before each rebuild, so nothing from earlier
     * bounds carries over.
     */
    private final Matrix flipMatrix;
    private final float scale;
    
    public FlippedDrawable(final MatrixDrawable delegate, final float scale) {
        flipMatrix = new Matrix();
        this.delegate = delegate;
        this.scale = scale;
    }
    
    @Override
    public void draw(final Canvas canvas) {
        delegate.draw(canvas);
    }
    
    @Override
    public int getOpacity() {
        return delegate.getOpacity();
    }
    
    @Override
    public void setAlpha(final int alpha) {
        delegate.setAlpha(alpha);
    }
    
    // Scales the delegate and flips it vertically for the new bounds.
    @Override
    public void setBounds(final int left, final int top, final int right, final int bottom) {
        super.setBounds(left, top, right, bottom);
        flipMatrix.reset();
        flipMatrix.setScale(scale, -scale);
        // The vertical offset is bottom minus twice top; for example, top 10 and bottom 110 give
        // 90, applied after the negative vertical scale.
        flipMatrix.postTranslate((float)left, (float)(bottom - (top << 1)));
        delegate.applyMatrix(flipMatrix);
    }
    
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        delegate.setColorFilter(colorFilter);
    }

    @Override
    public void setBounds(Rect rect) {
        // Routes through the int overload so the flip matrix is rebuilt for these bounds too.
        setBounds(rect.left, rect.top, rect.right, rect.bottom);
    }
}
