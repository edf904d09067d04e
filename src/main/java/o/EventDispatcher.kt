/*
 * The returned suspend block, when launched, passes the captured event to fox.
 */
package o

import kotlinx.coroutines.CoroutineScope
import com.prirero.android.domain.data.model.PrireRoEvent

public fun eventDispatcher(
    event: PrireRoEvent,
    fox: (PrireRoEvent) -> Unit,
): suspend CoroutineScope.() -> Unit = {
    fox(event)
}
