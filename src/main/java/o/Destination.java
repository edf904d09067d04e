package o;

/** What DestinationImpl implements; it declares no methods. */
interface Destination {
}
