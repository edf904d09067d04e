/*
 * Three singleton failure cases for a paginated list, typed as a sealed Throwable so they can be
 * matched exhaustively.
 */
package com.prirero.android.fragments.paginatedlist

sealed class PaginatedListError : Throwable() {
    object NoData : PaginatedListError()
    object NoResultsForFilters : PaginatedListError()
    object NoResultsForSearchQuery : PaginatedListError()
}
