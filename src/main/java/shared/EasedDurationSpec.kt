/*
 * Timed spec with a duration (default 300), delay (default 0) and easing. read builds an
 * onTouchEvent from these three values, and equals and hashCode use the same three.
 */
package shared

import o.currentTokenLocation
import o.getContentInsetEndWithActions
import o.getNavigationContentDescription
import o.inflateMenu
import o.onTouchEvent

class EasedDurationSpec<T>(
    private val duration: Int = 300,
    private val delay: Int = 0,
    private val easing: currentTokenLocation<*> = getNavigationContentDescription.write()
) : currentTokenLocation<T> {
    override fun <V : getContentInsetEndWithActions> read(converter: VectorConverter<T, V>): inflateMenu =
        onTouchEvent(duration, delay, easing)

    override fun equals(other: Any?): Boolean =
        other is EasedDurationSpec<*> && other.duration == duration && other.delay == delay &&
            other.easing == easing

    /**
     * Example: duration 300 and delay 0 give (9300 + easing hash) * 31.
     */
    override fun hashCode(): Int = (duration * 31 + easing.hashCode()) * 31 + delay
}
