/*
 * Slides and fades a view horizontally as a completion source: subscribing sets the view's start
 * offset and alpha, animates toward the end values over the given duration, then signals the
 * emitter. The two NONE types skip animation and complete at once. Entering views start
 * transparent and offset, then settle at zero offset; exiting views fade out while moving away.
 */
package com.pspdfkit.framework;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import shared.CompletionEmitter;
import shared.CompletionSource;
import o.ViewIds;

public class ViewSlideTransition implements CompletionSource {
    private final long duration;
    /**
     * Horizontal offset in pixels, used as the start offset for entering types and the end offset
     * for exiting types; for example, 100 starts ENTER_FROM_RIGHT 100 pixels to the right.
     */
    private final float distance;
    private final View view;
    private final TransitionType transitionType;
    private final Interpolator interpolator = new DecelerateInterpolator();

    public enum TransitionType {
        ENTER_NONE,
        EXIT_NONE,
        ENTER_FROM_RIGHT,
        ENTER_FROM_LEFT,
        EXIT_TO_LEFT,
        EXIT_TO_RIGHT
    }

    public ViewSlideTransition(final View view, final TransitionType transitionType, long duration, float distance) {
        this.view = view;
        this.transitionType = transitionType;
        this.duration = duration;
        this.distance = distance;
    }

    @Override
    public void subscribe(final CompletionEmitter emitter) throws Exception {
        if (transitionType == TransitionType.ENTER_NONE) {
            view.setVisibility(View.VISIBLE);
            view.setTranslationX(0);
            view.setAlpha(1.0f);
            emitter.onComplete();
            return;
        } else if (transitionType == TransitionType.EXIT_NONE) {
            view.setVisibility(View.GONE);
            emitter.onComplete();
            return;
        }


        // Set only for the entering types; the end action later reads it to decide whether to hide
        // the view.
        boolean newTransition = false;
        switch (transitionType) {
            case ENTER_FROM_RIGHT:
                view.setAlpha(0.0f);
                view.setTranslationX(distance);
                newTransition = true;
                break;
            case ENTER_FROM_LEFT:
                view.setAlpha(0.0f);
                view.setTranslationX(-distance);
                newTransition = true;
                break;
            // Exit types start from the resting position at full opacity.
            default:
                view.setAlpha(1.0f);
                view.setTranslationX(0);
                break;
        }


        // These defaults suit the entering types, which end at zero offset and full opacity.
        float translationTo = 0;
        float alphaEnd = 1;

        switch (transitionType) {
            case EXIT_TO_RIGHT:
                translationTo = distance;
                alphaEnd = 0.0f;
                break;
            case EXIT_TO_LEFT:
                translationTo = -distance;
                alphaEnd = 0.0f;
                break;
            case ENTER_FROM_RIGHT:
            case ENTER_FROM_LEFT:
                view.setVisibility(View.VISIBLE);
                break;
        }

        // Exiting views are hidden once the animation has finished.
        final boolean newTransitionFinal = newTransition;
        ViewIds.animate(view)
                .translationX(translationTo)
                .alpha(alphaEnd)
                .setInterpolator(interpolator)
                .setDuration(duration)
                .withEndAction(() -> {
                    if (!newTransitionFinal) {
                        view.setVisibility(View.GONE);
                    }
                    // The emitter completes only from the end action, so anything waiting on it
                    // runs after the animation.
                    emitter.onComplete();
                });
    }
}
