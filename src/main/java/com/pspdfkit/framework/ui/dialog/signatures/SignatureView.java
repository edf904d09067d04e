/*
 * Renders a Signature's stroke polylines into a bitmap, which then becomes this image view's
 * content. setSignature, and any size change seen in onLayout, call renderSignature. It fits the
 * signature's bounding box, plus a border on each side, into the view minus its padding while
 * keeping the aspect ratio. Points are mapped into bitmap space with the y axis flipped and joined
 * with quadratic curves, and the bitmap is reused while its size stays the same.
 */
package com.pspdfkit.framework.ui.dialog.signatures;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.pspdfkit.framework.uf;
import com.pspdfkit.signatures.Signature;

import java.util.List;

import o.BaseImageView;

/**
 * Used to present signature result.
 */
public class SignatureView extends BaseImageView {

    /**
     * Shared stroke paint; every render resets its color and width from the current signature and
     * scale.
     */
    private final Paint paint = new Paint();

    private Signature signature;
    private Bitmap bitmap;
    /**
     * The size last seen by renderSignature; onLayout compares against it to skip re-rendering
     * when the size is unchanged.
     */
    private int viewWidth;
    private int viewHeight;

    public SignatureView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        final Context context = getContext();
        // renderSignature subtracts these same uf.a(context, 16) and uf.a(context, 4) values twice
        // each, so both places must change together.
        int paddingHorizontal = uf.a(context, 16);
        int paddingVertical = uf.a(context, 4);

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
    }

    private void renderSignature() {
        synchronized (this) {
            // Cleared first so that any early return below leaves the view empty instead of
            // showing an old signature; the size is stored even when rendering stops.
            setImageBitmap(null);
            viewWidth = getWidth();
            viewHeight = getHeight();

            if (signature == null || viewWidth <= 0 || viewHeight <= 0) {
                return;
            }

            final Context context = getContext();
            int paddingHorizontal = uf.a(context, 16);
            int paddingVertical = uf.a(context, 4);
            int drawableWidth = viewWidth - (paddingHorizontal << 1);
            int drawableHeight = viewHeight - (paddingVertical << 1);

            if (drawableWidth <= 0 || drawableHeight <= 0) {
                return;
            }

            final RectF boundingBox = signature.AudioAttributesImplBaseParcelizer();
            // The border is twice the uf.a value of signature.read(), the same read() value that
            // sets the stroke width, so thicker strokes get more room around the bounding box.
            final float borderOffset = uf.a(getContext(), signature.read()) * 2.0F;
            final float signatureWidth = boundingBox.width() + borderOffset * 2;
            // The height is negated, so signatureHeight is positive only when boundingBox.height()
            // is below 2 * borderOffset, as with a box whose bottom is less than its top.
            final float signatureHeight = -boundingBox.height() + borderOffset * 2;

            // A uniform scale keeps the aspect ratio: a 208 by 108 signature in a 300 by 100 area
            // gives min(1.44, 0.926) = 0.926 and a 192 by 100 bitmap.
            float scale = Math.min(drawableWidth / signatureWidth, drawableHeight / signatureHeight);
            final int width = (int) (signatureWidth * scale);
            final int height = (int) (signatureHeight * scale);

            // A new bitmap is created only when the size changes; otherwise erasing to transparent
            // keeps strokes from the last render from showing through.
            if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } else {
                bitmap.eraseColor(0);
            }

            paint.setColor(signature.AudioAttributesCompatParcelizer());
            paint.setStrokeWidth(signature.read() * scale);

            final Canvas canvas = new Canvas(bitmap);
            for (List<PointF> polyline : signature.IconCompatParcelizer()) {
                final int strokeSize = polyline.size();
                Path path = new Path();
                for (int i = 0; i < strokeSize; i++) {
                    final PointF point = polyline.get(i);
                    final float x = (point.x + borderOffset) * scale;
                    // Flips y: a point at y = 0 lands at (-boundingBox.height() + borderOffset) *
                    // scale, and larger y values move toward the top of the bitmap.
                    final float y = (-boundingBox.height() - point.y + borderOffset) * scale;
                    if (i == 0) {
                        // First point, just move the path to the drawing location.
                        path.moveTo(x, y);
                    } else {
                        // For every additional point, use a quadratic curve with the previous
                        // point as control point.
                        final PointF previousPoint = polyline.get(i - 1);
                        final float previousX = (previousPoint.x + borderOffset) * scale;
                        final float previousY = (-boundingBox.height() - previousPoint.y + borderOffset) * scale;
                        // End the curve at the middle point.
                        path.quadTo(previousX, previousY, (x + previousX) / 2, (y + previousY) / 2);
                    }
                }
                // Each curve ends midway between two points, so the drawn stroke stops halfway
                // between the second-to-last point and the last point.
                canvas.drawPath(path, paint);
            }
            setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Only a size change triggers a render here, and only when there is a signature to draw.
        if (viewWidth != getWidth() || viewHeight != getHeight()) {
            if (signature != null) {
                renderSignature();
            }
        }
    }

    public void setSignature(Signature signature) {
        this.signature = signature;
        renderSignature();
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SignatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
}
