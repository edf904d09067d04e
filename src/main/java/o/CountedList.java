/*
 * Package-private subclass of CountedListBase that adds no members of its own.
 */
package o;

class CountedList extends CountedListBase {
}
