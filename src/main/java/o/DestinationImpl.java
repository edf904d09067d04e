/*
 * Empty package-private implementation of Destination that adds no members.
 */
package o;

final class DestinationImpl implements Destination {
}
