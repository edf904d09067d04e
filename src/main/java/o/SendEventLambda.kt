/*
 * Passes the event straight to the event store held by itemHolder.
 */
package o

import com.prirero.android.domain.data.model.PrireRoEvent

suspend fun RemoteDataSource.SendEventLambda(event: PrireRoEvent) {
    itemHolder.eventStore().sendEvent(event)
}
