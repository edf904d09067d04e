/*
 * Returns whatever loadRaw on the event store yields, possibly null.
 */
package o

suspend fun RemoteDataSource.LoadRawLambda(): Any? {
    return itemHolder.eventStore().loadRaw()
}
