/*
 * Runs a one-shot scale animation on a view and signals the emitter when it ends. subscribe makes
 * the view visible and picks the start and end scale from the direction: 1 to 0 for SCALE_DOWN, 0
 * to 1 for SCALE_UP. It completes at once if the view is already at the end scale. Otherwise it
 * animates both axes and hides the view afterwards when scaling down.
 */
package com.pspdfkit.framework;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import common.CompletionEmitter;
import common.CompletionOnSubscribe;
import common.ViewAnimations;

/**
 * OnSubscribe for making a scale animation.
 */
public class ScaleAnimationOnSubscribe implements CompletionOnSubscribe {

    /**
     * Enumeration for enlarging and making small
     */
    public enum ScaleDirection {
        SCALE_DOWN,
        SCALE_UP
    }

    private final View view;
    private final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private final ScaleDirection direction;
    private final long duration;

    /**
     * Creates a new scale animation.
     *
     * @param view view to scale
     * @param direction direction to scale
     * @param duration time duration for animation
     */
    public ScaleAnimationOnSubscribe(View view, ScaleDirection direction, long duration) {
        this.view = view;
        this.direction = direction;
        this.duration = duration;
    }

    @Override
    public void subscribe(CompletionEmitter emitter) throws Exception {
        view.setVisibility(View.VISIBLE);

        float initialValue = direction == ScaleDirection.SCALE_DOWN ? 1.0F : 0.0F;
        float finalValue = direction == ScaleDirection.SCALE_DOWN ? 0.0F : 1.0F;

        // Exact float comparison on both axes; for example, a view already at scale 0 asked to
        // SCALE_DOWN is set GONE and completes without animating.
        if (view.getScaleX() == finalValue && view.getScaleY() == finalValue) {
            // Current scale is already OK.
            if (direction == ScaleDirection.SCALE_DOWN) {
                view.setVisibility(View.GONE);
            }
            emitter.onComplete();
            return;
        }

        // The scale jumps to the start value first, so a view left at 0.5 restarts from 1.0 or 0.0
        // rather than continuing from where it is.
        view.setScaleX(initialValue);
        view.setScaleY(initialValue);
        // Scaling down decelerates and scaling up accelerates. The end action hides a shrunk view
        // before completing, so subscribers see it GONE.
        ViewAnimations
                        .animate(view)
                        .scaleX(finalValue)
                        .scaleY(finalValue)
                        .setDuration(duration)
                        .setInterpolator(
                                        direction == ScaleDirection.SCALE_DOWN ? decelerateInterpolator : accelerateInterpolator)
                        .withEndAction(() -> {
                            if (direction == ScaleDirection.SCALE_DOWN) {
                                view.setVisibility(View.GONE);
                            }
                            emitter.onComplete();
                        });
    }
}
