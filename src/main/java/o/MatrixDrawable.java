/*
 * A base Drawable that owns one transform matrix. setMatrix copies the values into it, so later
 * changes to the caller's matrix have no effect here.
 */
package o;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.pspdfkit.framework.c;

public abstract class MatrixDrawable extends Drawable {
    private final Matrix transform = new Matrix();

    public final Matrix getMatrix() {
        return this.transform;
    }

    public void setMatrix(Matrix matrix) {
        c.a(matrix, "matrix");
        this.transform.set(matrix);
    }
}
