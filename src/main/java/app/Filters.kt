/*
 * Holds filter values grouped by key, each key with its list of strings.
 */
package app

data class Filters(val filters: Map<String, List<String>>)
