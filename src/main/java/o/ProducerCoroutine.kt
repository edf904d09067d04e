/*
 * A coroutine subclass of handleWeirdNumberValue that also implements reportBadCoercion and
 * overrides three of its hooks.
 */
package o

import kotlin.coroutines.CoroutineContext

class ProducerCoroutine<E>(
    context: CoroutineContext,
    value: handleWeirdStringValue<E>
) : handleWeirdNumberValue<E>(context, value), reportBadCoercion<E> {

    override fun IconCompatParcelizer(): Boolean = super.IconCompatParcelizer()

    override fun IconCompatParcelizer(e: Throwable, handled: Boolean) {
        // Passes the throwable on with the context only when RatingCompat().read(e) returns false
        // and handled is false.
        if (!RatingCompat().read(e) && !handled) AudioAttributesImplApi26Parcelizer.AudioAttributesCompatParcelizer(context, e)
    }

    override fun read() {
        (RatingCompat() as reportMissingContent<E>).read(null)
    }
}
