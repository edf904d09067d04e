package o

/** Markers and factories for lock states. */
private val LOCK_FAIL = StateMarker("LOCK_FAIL")
/**
 * Pairs the LOCKED and UNLOCKED markers with shared EmptyLockState values and builds
 * SuspendLockImpl locks that start locked or unlocked.
 */
val UNLOCK_FAIL = StateMarker("UNLOCK_FAIL")
val LOCKED = StateMarker("LOCKED")
val UNLOCKED = StateMarker("UNLOCKED")

val LOCKED_TRUE = EmptyLockState(LOCKED)

val UNLOCKED_FALSE = EmptyLockState(UNLOCKED)

fun newLock(locked: Boolean): SuspendLock = SuspendLockImpl(locked)

/**
 * Same as newLock(false).
 */
fun newUnlockedLock(): SuspendLock {
	return SuspendLockImpl(false)
}
