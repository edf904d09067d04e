/*
 * Describes an animation by its duration, start delay and easing, defaulting to 300 and 0. Values
 * at a play time come from a delegate built from those three settings, while the two methods
 * taking only initial, target and velocity values pass this object to helpers on
 * isTitleTruncated.write. The override returning false and the getters for duration and delay
 * report fixed values.
 */
package o

/**
 * Duration-based animation with a fixed duration, start delay and easing.
 */
class TouchAnimation<V : getContentInsetEndWithActions>(
   private val duration: Int = 300,
   private val delay: Int = 0,
   private val easing: currentTokenLocation = getNavigationContentDescription.write()
) : isTitleTruncated<V> {
   /**
    * Built once at construction, so later calls always use the original duration, delay and
    * easing.
    */
   private val delegate: isOverflowMenuShowPending<V> =
      isOverflowMenuShowPending<V>(`ColorsKt$LocalColors$1`.write(duration, delay, easing))

   override fun AudioAttributesCompatParcelizer(): Boolean {
      return false
   }

   @Suppress("UNCHECKED_CAST")
   override fun RemoteActionCompatParcelizer(initialValue: V, targetValue: V, initialVelocity: V): V {
      return isTitleTruncated.write.write(this, initialValue, targetValue, initialVelocity) as V
   }

   override fun read(initialValue: V, targetValue: V, initialVelocity: V): Long {
      return isTitleTruncated.write.AudioAttributesCompatParcelizer(this, initialValue, targetValue, initialVelocity)
   }

   override fun RemoteActionCompatParcelizer(): Int {
      return duration
   }

   override fun IconCompatParcelizer(): Int {
      return delay
   }

   override fun RemoteActionCompatParcelizer(playTime: Long, initialValue: V, targetValue: V, initialVelocity: V): V {
      return delegate.RemoteActionCompatParcelizer(playTime, initialValue, targetValue, initialVelocity)
   }

   override fun AudioAttributesCompatParcelizer(playTime: Long, initialValue: V, targetValue: V, initialVelocity: V): V {
      return delegate.AudioAttributesCompatParcelizer(playTime, initialValue, targetValue, initialVelocity)
   }
}
