package o

/** Injection's name for the one app lock repository (LockPropertiesCache). */
object AppLockHolder {
    @JvmStatic
    fun get(source: LockStorage): LockRepository = LockPropertiesCache.getInstance(source)
}
