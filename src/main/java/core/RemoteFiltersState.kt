/*
 * Lets this package name the remote filters view state type directly.
 */
package core

typealias RemoteFiltersState = o.RemoteFiltersViewState
