/*
 * Shows or hides a progress TextView around an animation, with visible choosing which: showing
 * happens as the animation starts, hiding only once it ends, so the text stays on screen while it
 * runs.
 */
package com.prirero.android.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.TextView

class TextVisibilityAnimatorListener internal constructor(private val visible: Boolean, private val progressText: TextView) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        if (visible) {
            progressText.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // Hiding also clears the click listener, so the gone text no longer holds or runs its
        // handler.
        if (!visible) {
            progressText.visibility = View.GONE
            progressText.setOnClickListener(null)
        }
    }
}
