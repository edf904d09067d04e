/*
 * Image view that scales its drawable through an image matrix so it covers the whole display. The
 * fit runs on the first setFrame or setImageDrawable call that finds a drawable. After that,
 * alreadyRendered blocks repeat fits until setAlreadyRendered(false) is called.
 */
package o;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

public class ScreenFitImageView extends AppCompatImageView {
    private boolean alreadyRendered = false;

    public ScreenFitImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScreenFitImageView(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public ScreenFitImageView(Context context) {
        this(context, null);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if ( ! alreadyRendered) {
            fitToScreen();
        }

        return super.setFrame(l, t, r, b);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        if ( ! alreadyRendered) {
            fitToScreen();
        }
    }

    /**
     * True once the image matrix has been adjusted to the screen, so that we don't do all
     * those calculations again.
     */
    public void setAlreadyRendered(boolean alreadyRendered) {
        this.alreadyRendered = alreadyRendered;
    }

    /**
     * Scale image so it fills the screen
     */
    private void fitToScreen() {
        final Drawable drawable = getDrawable();

        if (drawable == null) {
            // With no drawable, alreadyRendered stays false, so a later call can still fit the
            // image.
            return;
        }

        Matrix matrix = new Matrix();
        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        int screenWidth = point.x;
        int screenHeight = point.y;

        // Taking the larger ratio makes the image cover the screen and crop the other side.
        // Example: a 1000x500 image on a 1080x1920 display gets max(3.84, 1.08) = 3.84 and becomes
        // 3840x1920, wider than the screen.
        float scale = Math.max((float) screenHeight / (float) imageHeight, (float) screenWidth / (float) imageWidth);

        matrix.setTranslate(-imageWidth / 2f, -imageHeight / 2f); // Center image
        // Scaling about the origin after centering the image there keeps it centred. The final
        // move uses the display's centre, not the view's.
        matrix.postScale(scale, scale, 0, 0);
        matrix.postTranslate(screenWidth / 2f, screenHeight / 2f);  // Place image back in center
        setImageMatrix(matrix);

        alreadyRendered = true;
    }

}
