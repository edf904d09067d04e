/*
 * Loads the event store list, returning an empty list instead of null.
 */
package o

suspend fun RemoteDataSource.LoadListLambda(): List<*> {
    return itemHolder.eventStore().loadList() ?: emptyList<Any>()
}
