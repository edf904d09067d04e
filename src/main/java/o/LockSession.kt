package o

/** Whether the active event's lock was opened in this run of the app. */
class LockSession private constructor() {
    @Volatile
    var unlocked: Boolean = false

    fun isUnlocked(): Boolean = unlocked

    companion object {
        private val instance = LockSession()

        @JvmStatic
        fun get(): LockSession = instance
    }
}
