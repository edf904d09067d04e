package o

import com.prirero.android.lock.data.LockProperties

/**
 * The app lock's storage: the code in the encrypted preferences, the properties from the
 * branding's "app_lock" entry (the server's branding over the bundled one).
 */
class AppLockSecureDataSource(
    private val preferences: android.content.SharedPreferences = Injection.encryptedPreferences(PREFS),
    private val branding: () -> Map<String, Any> = { BrandingPrefs.defaults.values + Branding.cachedMap },
) : LockStorage {

    override fun loadLockProperties(callback: LockStorage.Callback) {
        // The entry also holds the lock's words (app_lock.label..., from the bundled table): without the lock's
        // settings ("enabled") there are no properties yet, and the next load reads them again.
        @Suppress("UNCHECKED_CAST")
        val fields = (branding()[BRANDING_KEY] as? Map<String, Any>)?.takeIf { it.containsKey("enabled") }
        callback.onResult(fields?.let { LockProperties(it) })
        callback.onComplete()
    }

    override fun getLockData(): LockData? {
        val password = preferences.getString(KEY_PASSWORD, null) ?: return null
        return LockData(password).also { it.useFingerprint = preferences.getBoolean(KEY_FINGERPRINT, false) }
    }

    override fun saveLockData(lockData: LockData, callback: LockStorage.Callback) {
        preferences.edit()
            .putString(KEY_PASSWORD, lockData.lockPassword)
            .putBoolean(KEY_FINGERPRINT, lockData.useFingerprint)
            .apply()
        callback.onResult(lockData)
        callback.onComplete()
    }

    companion object {
        const val PREFS = "app_lock_secure"
        const val BRANDING_KEY = "app_lock"
        private const val KEY_PASSWORD = "lock_password"
        private const val KEY_FINGERPRINT = "use_fingerprint"
    }
}
