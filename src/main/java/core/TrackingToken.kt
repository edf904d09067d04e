package core

/** Names who makes a tracked request. */
interface TrackingToken {
    val name: String
}
