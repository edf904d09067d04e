/*
 * Renders a view into a bitmap at 30 percent of its size and blurs it with RenderScript's
 * intrinsic blur at radius 25, the largest that intrinsic accepts. Every call shares the
 * renderScript field, which must be set first.
 */
package o;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

public final class BlurHelper {
    public static BlurHelper instance;
    public RenderScript renderScript;

    public final Bitmap createBlurredBitmap(View view) throws IllegalArgumentException {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("View's width or height is 0");
        }
        // Truncation can make a side zero: a view 3 pixels high gives (int) 0.9 = 0, and
        // createBitmap rejects that with IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap((int) (((float) width) * 0.3f), (int) (((float) height) * 0.3f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        float f = 0.3f;
        // The canvas matrix scales drawing by the same 0.3, so the whole view fits the smaller
        // bitmap.
        matrix.preScale(0.3f, f);
        canvas.setMatrix(matrix);
        view.draw(canvas);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            throw new IllegalArgumentException("width and height must be > 0");
        }
        Allocation input = Allocation.createFromBitmap(this.renderScript, bitmap);
        // The output allocation takes the input's type, so copyTo can write the result back into
        // the same bitmap.
        Allocation output = Allocation.createTyped(this.renderScript, input.getType());

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(this.renderScript, Element.U8_4(this.renderScript));
        blur.setRadius(25.0f);
        blur.setInput(input);
        blur.forEach(output);
        output.copyTo(bitmap);
        // The downscaled bitmap now holds the blurred pixels and is returned, while the
        // allocations and the script are destroyed to free their native resources.
        input.destroy();
        output.destroy();
        blur.destroy();
        return bitmap;
    }
}
