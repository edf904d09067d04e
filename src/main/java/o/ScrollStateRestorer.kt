/*
 * Rebuilds a ListScrollState from a saved list of index, then offset.
 */
package o

object ScrollStateRestorer : Function1<List<Int>, ListScrollState> {
    override fun invoke(intArray: List<Int>) = ListScrollState(
            intArray[0],
            intArray[1]
    )
}
