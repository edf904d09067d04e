/*
 * Converts between rotation forms: degrees to a fixed code, a display rotation index to degrees,
 * and a raw sensor orientation to the nearest quarter turn. animateVisibility builds a scale
 * animation but does not start it, and it applies the target visibility only when the animation
 * ends. RotationListener keeps the last reported quadrant and calls its abstract callback only
 * when a new reading falls in a different quadrant.
 */
package o

import android.content.Context
import android.hardware.SensorManager
import android.view.OrientationEventListener
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

object OrientationUtils {

  /** Maps a rotation in degrees to its orientation code. */
  @JvmStatic
  fun toRotationCode(rotation: Int): Int {
    // Adding 360 lifts one negative turn into range, so -90 becomes 270 and maps to 8. Values
    // below -360 stay negative and reach the throw, as does any value that is not a multiple of
    // 90.
    val rotationRefactored = (rotation + 360) % 360
    return when (rotationRefactored) {
      0 -> 1
      90 -> 6
      180 -> 3
      270 -> 8
      else -> throw RuntimeException("The peasant broke physics as we all know it. ($rotationRefactored) is not a valid degree")
    }
  }

  @JvmStatic
  fun animateVisibility(view: View, visibility: Int): Animation {
    val animationDuration: Long = 300
    val startScale: Float
    val endScale: Float

    // Any value other than VISIBLE, such as INVISIBLE or GONE, shrinks the view to nothing.
    if (visibility == View.VISIBLE) {
      startScale = 0f
      endScale = 1f
    } else {
      startScale = 1f
      endScale = 0f
    }
    val scaleAnimation = ScaleAnimation(startScale, endScale, startScale, endScale,
      Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

    scaleAnimation.duration = animationDuration
    scaleAnimation.interpolator = AccelerateDecelerateInterpolator()
    scaleAnimation.setAnimationListener(object : Animation.AnimationListener {

      override fun onAnimationStart(animation: Animation) {}

      // Visibility is set only at the end, so a view being hidden stays shown while it scales
      // down.
      override fun onAnimationEnd(animation: Animation) {
        view.visibility = visibility
      }

      override fun onAnimationRepeat(animation: Animation) {}
    })

    return scaleAnimation
  }

  /** Maps a display rotation index to degrees. */
  @JvmStatic
  fun rotationOf(rotation: Int): Int {
    return when (rotation) {
      0 -> 0
      1 -> 90
      2 -> 180
      3 -> 270
      else -> 0
    }
  }

  abstract class RotationListener(context: Context) : OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {

    var rotation = 0
    /**
     * This starts at 0, so a first reading between 316 and 45 degrees reports nothing.
     */
    var lastRotation: Int = 0

    override fun onOrientationChanged(orientation: Int) {
      if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
        if (quadrantOf(orientation) != lastRotation) {
          lastRotation = quadrantOf(orientation)
          onRotationChanged(lastRotation)
          return
        }
      }
    }

    abstract fun onRotationChanged(rotation: Int)

    private fun quadrantOf(orientation: Int): Int {
      // At the edges, 45 maps to 0 and 46 to 90, while 315 maps to 270 and 316 wraps back to 0.
      if (orientation > 315 || orientation <= 45) {
        return 0
      } else if (orientation in 46..135) {
        return 90
      } else if (orientation in 136..225) {
        return 180
      } else if (orientation in 226..315) {
        return 270
      }
      return 0
    }
  }

}
