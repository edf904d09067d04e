/*
 * Returns the event store's loadUnit result unchanged, which may be null.
 */
package o

suspend fun RemoteDataSource.LoadUnitLambda(): Any? {
    return itemHolder.eventStore().loadUnit()
}
