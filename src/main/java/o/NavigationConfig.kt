package o

/** App-wide navigation settings. */
object NavigationConfig {

    /** When true, snackbars are not handed to the bottom navigation fragment. */
    var isBottomNavigationDisabled: Boolean = false
}
