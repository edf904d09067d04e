/*
 * Keeps the latest paging state built from a stream of indexed page events and fans events out to
 * registered filters. send updates the held pages and load states, then drops every filter that
 * rejects the event; events registers a new filter after replaying the held state into it. Both
 * run under one lock, so a new filter's replay matches the state exactly as it stood before the
 * next sent event.
 */
package o

import androidx.paging.LoadType
import kotlin.collections.IndexedValue

/**
 * The class which stores collected page events and filters any new events.
 */
class PagingEventProcessor<T> {
    private val pageHolder = PageHolder<T>()
    /**
     * Replaced with a new list on each change rather than mutated in place.
     */
    private var filters: List<SuspendFilter<T>> = emptyList()
    private val lock = Locks.create()

    /**
     * #### send
     *
     * Stores the event and keeps only the filters that accept it.
     *
     * @param value The event that is being stored.
     */
    suspend fun send(value: IndexedValue<PageEvent<T>>) {
        lock.lock(null)
        try {
            when (val event = value.value) {
                is PageEvent.Insert -> pageHolder.handleInsert(event)
                is PageEvent.Drop -> pageHolder.handleDrop(event)
                is PageEvent.LoadStateUpdate -> pageHolder.loadStates.set(
                    event.loadType,
                    event.fromMediator,
                    event.loadState
                )
            }
            // A filter whose test returns false is removed for good and never sees later events.
            filters = filters.filter { it.test(value) }
        } finally {
            lock.unlock(null)
        }
    }

    /**
     * #### events
     *
     * Replays the stored state as events into a new filter and returns it.
     */
    suspend fun events(): SuspendFilter<T> {
        lock.lock(null)
        try {
            val downstream = SuspendFilter<T>()
            val events = mutableListOf<PageEvent<T>>()
            // With pages held, one REFRESH insert carries a copy of the pages, both placeholder
            // counts and a load-state snapshot, so no separate load-state events are replayed.
            if (pageHolder.pages.isNotEmpty()) {
                val insert = PageEvent.Insert(
                    loadType = LoadType.REFRESH,
                    pages = pageHolder.pages.toList(),
                    placeholdersBefore = pageHolder.placeholdersBefore,
                    placeholdersAfter = pageHolder.placeholdersAfter,
                    combinedLoadStates = pageHolder.loadStates.snapshot()
                )
                events.add(insert)
            } else {
                // With no pages, only load states are replayed: source refresh, prepend and append
                // in that order, then the same three for the mediator when present.
                pageHolder.loadStates.let { loadStates ->
                    loadStates.source.let { sourceStates ->
                        events.addLoadState(
                            fromMediator = false,
                            type = LoadType.REFRESH,
                            state = sourceStates.refresh
                        )
                        events.addLoadState(
                            fromMediator = false,
                            type = LoadType.PREPEND,
                            state = sourceStates.prepend
                        )
                        events.addLoadState(
                            fromMediator = false,
                            type = LoadType.APPEND,
                            state = sourceStates.append
                        )
                    }

                    loadStates.mediator?.let { mediatorStates ->
                        events.addLoadState(
                            fromMediator = true,
                            type = LoadType.REFRESH,
                            state = mediatorStates.refresh
                        )
                        events.addLoadState(
                            fromMediator = true,
                            type = LoadType.PREPEND,
                            state = mediatorStates.prepend
                        )
                        events.addLoadState(
                            fromMediator = true,
                            type = LoadType.APPEND,
                            state = mediatorStates.append
                        )
                    }
                }
            }

            // Replayed events get indices below those of any live event.
            events.forEachIndexed { index, event ->
                downstream.test(IndexedValue(index - Int.MIN_VALUE, event))
            }
            // Added after the replay while the lock is still held, so no sent event reaches it
            // ahead of the replayed state; the replay's test results do not remove it.
            filters = filters + downstream
            return downstream
        } finally {
            lock.unlock(null)
        }
    }

    /**
     * Adds load state to the load states of the passed events list.
     */
    private fun MutableList<PageEvent<T>>.addLoadState(
        fromMediator: Boolean,
        type: LoadType,
        state: LoadState
    ) {
        // Rejected states are skipped, so with a null mediator and all three source states
        // rejected the replay list stays empty.
        if (PageEvent.LoadStateUpdate.shouldEmit(state, fromMediator)) {
            add(
                PageEvent.LoadStateUpdate(
                    loadType = type,
                    fromMediator = fromMediator,
                    loadState = state
                )
            )
        }
    }
}
