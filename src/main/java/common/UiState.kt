package common

/** What a row screen shows: its rows once loaded, and whether a load or a pull to refresh runs. */
data class UiState<T>(val rows: T? = null, val isLoading: Boolean = false, val isRefreshing: Boolean = false) {
    companion object {
        @JvmStatic
        fun <T> asRefreshing(state: UiState<T>): UiState<T> = state.copy(isRefreshing = true)
    }
}
