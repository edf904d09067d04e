/*
 * Draws a camera focus marker centred on a given point: a frame image and a target image that
 * rotate and scale into place once the view is attached. The view is a square sized from the
 * shorter screen side. As the camera's auto-focus callback, it tints the frame by the result and
 * posts a FocusIndicatorTask. If the frame animation is still running, FocusAnimationListener
 * posts the task at animation end instead; the two share the animating and autoFocusPending flags.
 */
package o;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirero.copaa17.R;

import java.util.Random;

public class FocusIndicatorView extends RelativeLayout implements Camera.AutoFocusCallback {
    private final Point center;
    private int animationDuration;
    /**
     * Written by FocusAnimationListener; true while the frame animation runs.
     */
    boolean animating;
    /**
     * Set by onAutoFocus when a result arrives mid-animation; cleared by the listener once it has
     * posted the task.
     */
    boolean autoFocusPending;
    private ImageView frameView;
    private Interpolator interpolator;
    ViewGroup parentGroup;
    private Random random = new Random();
    private int targetSize;
    private ImageView targetView;

    public static final class Config {
        public final Context context;
        final Point center;

        public Config(Context context, Point point) {
            this.context = context;
            this.center = point;
        }
    }

    /**
     * The byte argument is ignored; the call only delegates.
     */
    public FocusIndicatorView(Context context, Config config, byte b) {
        this(context, config);
    }

    private FocusIndicatorView(Context context, Config config) {
        super(context);
        this.center = config.center;
        this.animationDuration = 0;
        // targetSize has no initialiser, so it is always 0 here and the size is always computed.
        if (this.targetSize == 0) {
            Display defaultDisplay = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            // Size is a percentage of the shorter screen side
            this.targetSize = (int) (((float) (point.x < point.y ? point.x : point.y)) * (App.instance.isTablet() ? 25.0f : 33.3f) / 100.0f);
        }
        // Example: a 1080×1920 phone gives 1080 × 33.3 / 100 = 359.64, which is truncated to 359
        // px; a tablet uses 25%.
        int size = this.targetSize;
        setLayoutParams(new LayoutParams(size, size));
        // Measuring with unspecified specs fills getMeasuredWidth and getMeasuredHeight, so the
        // next lines can centre the view on the point; a centre at (500, 800) and width 359 give x
        // = 500 − 179 = 321.
        measure(0, 0);
        setX((float) (this.center.x - (getMeasuredWidth() / 2)));
        setY((float) (this.center.y - (getMeasuredHeight() / 2)));
        setAlpha(1.0f);
        if (this.interpolator == null) {
            // Tension 3 makes the rotation and scaling overshoot their end values before they
            // settle.
            this.interpolator = new OvershootInterpolator(3.0f);
        }
        if (this.animationDuration == 0) {
            // Default animation length is 800 ms.
            this.animationDuration = 800;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.parentGroup = (ViewGroup) getParent();
        if (this.parentGroup != null) {
            // Clipping is turned off on the parent and on this view, so overshooting rotation and
            // scaling are drawn past the view's bounds.
            this.parentGroup.setClipChildren(false);
            this.parentGroup.setClipToPadding(false);
        }
        setClipChildren(false);
        setClipToPadding(false);
        this.frameView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The same params object is reused for the target image.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.frameView.setLayoutParams(layoutParams);
        this.frameView.setImageResource(R.drawable.vector_camera_frame);
        // onAutoFocus later replaces the frame's white tint.
        this.frameView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        addView(this.frameView);
        this.targetView = new ImageView(getContext());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.targetView.setLayoutParams(layoutParams);
        this.targetView.setImageResource(R.drawable.vector_camera_target);
        this.targetView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        addView(this.targetView);
        // The frame starts turned 45° in a random direction and settles at 0°.
        float fromDegrees = this.random.nextBoolean() ? -45.0f : 45.0f;
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so a pivot of 0.5 is the image centre.
        Animation rotateAnimation = new RotateAnimation(fromDegrees, 0.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setInterpolator(this.interpolator);
        rotateAnimation.setDuration((long) this.animationDuration);
        // The frame shrinks from full size to 70%.
        Animation scaleAnimation = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration((long) this.animationDuration);
        scaleAnimation.setInterpolator(this.interpolator);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillEnabled(true);
        // Fill-after keeps the frame at 70% and 0° after the animation ends.
        animationSet.setFillAfter(true);
        // The listener is attached only to the frame set, so a pending auto-focus result waits for
        // the frame animation alone.
        animationSet.setAnimationListener(new FocusAnimationListener(this));
        this.frameView.startAnimation(animationSet);
        fromDegrees = this.random.nextBoolean() ? -15.0f : 15.0f;
        rotateAnimation = new RotateAnimation(fromDegrees, 0.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setInterpolator(this.interpolator);
        rotateAnimation.setDuration((long) this.animationDuration);
        // The target grows from 15% to 35% of the view size.
        Animation targetScaleAnimation = new ScaleAnimation(0.15f, 0.35f, 0.15f, 0.35f, 1, 0.5f, 1, 0.5f);
        targetScaleAnimation.setDuration((long) this.animationDuration);
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // Integer division: with 800 ms the fade-in lasts 266 ms.
        alphaAnimation.setDuration((long) (this.animationDuration / 3));
        AnimationSet targetAnimationSet = new AnimationSet(false);
        targetAnimationSet.addAnimation(alphaAnimation);
        targetAnimationSet.addAnimation(rotateAnimation);
        targetAnimationSet.addAnimation(targetScaleAnimation);
        targetAnimationSet.setFillAfter(true);
        targetAnimationSet.setFillEnabled(true);
        this.targetView.startAnimation(targetAnimationSet);
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Green on success, orange on failure; this replaces the white tint set on attach.
        this.frameView.setColorFilter(Color.parseColor(success ? "#00E50B" : "#FF7200"), PorterDuff.Mode.SRC_ATOP);
        // While the frame is still animating, the task is deferred to FocusAnimationListener;
        // otherwise it runs after 250 ms.
        if (this.animating) {
            this.autoFocusPending = true;
        } else {
            postDelayed(new FocusIndicatorTask(this), 250);
        }
    }
}
