/*
 * Draws a tinted note icon for a hint annotation by wrapping another drawable, and only while that
 * annotation has non-empty contents. The constructor fixes the icon size from the theme
 * configuration, using either the wrapped drawable's intrinsic size or the configured width and
 * height. It also applies the configured alpha and tint to the wrapped drawable. Drawing always
 * uses the drawBounds rectangle, which refresh reapplies together with the current matrix.
 */
package o;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.pspdfkit.framework.b;
import com.pspdfkit.framework.c;

public abstract class NoteIconDrawable extends MatrixDrawable {
    public final HintAnnotation annotation;
    public RectF boundingRect;
    public Rect drawBounds;
    public RectF contentRect;
    public PointF startPoint;
    public PointF endPoint;
    protected final int intrinsicWidth;
    protected final int intrinsicHeight;
    public final int halfWidth;
    public final int halfHeight;
    private Drawable noteIconDrawable;

    public NoteIconDrawable(Drawable drawable, HintAnnotation annotation2, AnnotationNoteHinterThemeConfiguration annotationNoteHinterThemeConfiguration) {
        c.a(drawable, "noteIcon");
        c.a(annotation2, "annotation");
        c.a(annotationNoteHinterThemeConfiguration, "annotationNoteHinterThemeConfiguration");
        this.noteIconDrawable = drawable;
        this.annotation = annotation2;
        this.boundingRect = new RectF();
        this.drawBounds = new Rect();
        this.contentRect = new RectF();
        this.startPoint = new PointF();
        this.endPoint = new PointF();
        if (annotationNoteHinterThemeConfiguration.useIntrinsicSize) {
            this.intrinsicWidth = drawable.getIntrinsicWidth();
            this.intrinsicHeight = drawable.getIntrinsicHeight();
        } else {
            this.intrinsicWidth = annotationNoteHinterThemeConfiguration.width;
            this.intrinsicHeight = annotationNoteHinterThemeConfiguration.height;
        }
        // Integer division rounds odd sizes down, so a width of 25 gives a halfWidth of 12.
        this.halfWidth = this.intrinsicWidth / 2;
        this.halfHeight = this.intrinsicHeight / 2;
        int i = annotationNoteHinterThemeConfiguration.tint;
        // This goes through the overridden setAlpha, which forwards to the wrapped drawable, so
        // the configured alpha lands on the icon itself.
        setAlpha(annotationNoteHinterThemeConfiguration.alpha);
        DrawableTinting.tint(drawable, i);
    }

    @Override
    public void applyMatrix(Matrix matrix) {
        super.applyMatrix(matrix);
    }

    public void refresh() {
        // The matrix is read and applied, and the bounds reset, only when the lambda handed to
        // b.q().a runs.
        b.q().a(() -> {
            applyMatrix(getMatrix());
            setBounds(this.drawBounds);
        });
    }

    public void reset() {
    }

    @Override
    public void setAlpha(int i) {
        this.noteIconDrawable.setAlpha(i);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!TextUtils.isEmpty(this.annotation.getContents())) {
            // Bounds are copied onto the wrapped drawable on every draw, so changes to drawBounds
            // show up without a separate call.
            this.noteIconDrawable.setBounds(this.drawBounds);
            this.noteIconDrawable.draw(canvas);
        }
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }
}
