/*
 * Runs a value animation on an AnimationTarget as a completion-style subscription. Each subscribe
 * builds a fresh animation from the stored start value to the end value, using the stored duration
 * and interpolator. The emitter completes through the animation's end callback.
 */
package o;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public final class AnimatedValueSubscriber implements OnSubscribeCallback {
    private int endValue;
    private long duration;
    private Interpolator interpolator;
    private int startValue;
    private AnimationTarget source;

    public AnimatedValueSubscriber(AnimationTarget source, int startValue, int endValue, Interpolator interpolator) {
        this.interpolator = new LinearInterpolator();
        this.source = source;
        this.startValue = startValue;
        this.endValue = endValue;
        // The duration is fixed at 150 and no constructor argument changes it, so every instance
        // animates for the same length.
        this.duration = 150L;
        this.interpolator = interpolator;
    }

    @Override // o.OnSubscribeCallback
    public final void subscribe(CompletionEmitter emitter) throws Exception {
        // `emitter::onComplete` is handed to start as the end callback, so the subscription
        // completes whenever ValueAnimations calls it, not when this method returns.
        ValueAnimations.animate(this.source).from(this.startValue).to(this.endValue).duration(this.duration).interpolator(this.interpolator).start(emitter::onComplete);
    }
}
