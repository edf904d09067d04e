/*
 * Abstract base for driving an Animator of type T: subclasses implement start, cancel, event
 * handling and the start, cancel and end hooks, reading the payload that setPayload stored.
 */
package common;

import android.animation.Animator;

abstract class AnimatorHandler<T extends Animator> {
	/**
	 * Reusable arrays for subclasses, holding two floats and one int.
	 */
	protected final float[] floatBuffer = new float[2];
	protected final int[] intBuffer = new int[1];

	protected AnimationPayload currentPayload;

	protected AnimatorHandler() {}

	/**
	 * Stores the payload for further retrieval.
	 *
	 * @param payload a payload to store
	 */
	protected final void setPayload(AnimationPayload payload) {
		this.currentPayload = payload;
	}

	abstract void onStart();

	abstract void onCancel();

	abstract void onEnd();

	public abstract void onEvent(AnimationEvents.Event event);

	public abstract void start();

	public abstract void cancel();
}
