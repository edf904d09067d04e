/*
 * Forwards an id lookup to the event store held by itemHolder.
 */
package o

suspend fun RemoteDataSource.FetchByIdLambda(id: String) {
    itemHolder.eventStore().fetchById(id)
}
