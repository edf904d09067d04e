/*
 * Empty package-private class used as the base of CountedListBase.
 */
package o;

class ListBase {
}
