/*
 * Binds one event to a handler, so that calling invoke later hands exactly that event to it.
 */
package o

import com.prirero.android.domain.data.model.PrireRoEvent

class RequestRepositoryEventDispatch(
    val event: PrireRoEvent,
    val function: Function1<PrireRoEvent, Unit>
) {

    operator fun invoke() {
        function(
            this@RequestRepositoryEventDispatch.event
        )


    }
}
