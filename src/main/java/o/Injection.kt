/*
 * Holds the app's process-wide singletons and sets them up in a fixed order. initInjection must
 * run first: it clears the external "db" directory once, loads or creates the database password,
 * opens the SQLCipher-encrypted Room database, and creates the legal-documents managers and the
 * local broadcaster. The HTTP cache, OkHttp client, Retrofit and most helpers are built lazily on
 * first access. The repository is cached after its first request, and init clears it so the next
 * request uses the freshly opened database.
 */
package o

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.Room
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.di.ComponentManager
import com.prirero.android.domain.db.PrireRoDB
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.legalrequirements.CachedLegalDocumentsStoreManager
import com.prirero.android.legalrequirements.LegalRequirementsManagerImpl
import java.io.File
import java.security.SecureRandom
import java.util.Random
import app.ApiUrls
import app.HeadersInterceptor
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object Injection {

    /**
     * Stays null until init runs; read it through prireRoDB, which throws while it is null.
     */
    private var prireRoDBValue : PrireRoDB? = null
    /**
     * Set only by init, so reading it before initInjection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cachedStoreManager: CachedLegalDocumentsStoreManager
        private set

    lateinit var localBroadcaster: LocalBroadcastManager
        private set

    lateinit var legalRequirementsManager: LegalRequirementsManagerImpl
        private set

    /**
     * It should only be used after [initInjection] has been called. Otherwise it's error prone.
     */
    val prireRoDB: PrireRoDB
        get() = prireRoDBValue ?: throw IllegalStateException("Injection#initInjection should be called before accessing components.")

    /**
     * SupervisorJob keeps one failing child from cancelling its siblings or the scope, and the
     * handler passes uncaught exceptions from launched coroutines to ExceptionReporter.
     */
    internal val scope: CoroutineScope =
        CoroutineScope(
            Dispatchers.IO +
                SupervisorJob() +
                object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
                    override fun handleException(context: CoroutineContext, e: Throwable) {
                        ExceptionReporter.report(e)
                    }
                },
        )

    /**
     * Serves as the encrypted preferences file name, its master key alias and the boolean key
     * inside it.
     */
    private const val dbCleanedKey = "db_cleaned_key"

    fun initInjection(context: Context) {
        init(context)
    }

    /**
     * Each call passes a new AppLockSecureDataSource to AppLockHolder.get.
     */
    @JvmStatic
    fun appLock() = AppLockHolder.get(AppLockSecureDataSource())

    private fun init(context: Context) {
        ApiUrls.init(context)
        val encryptedHelper = encryptedPreferences(dbCleanedKey)
        // The flag is set only after clean succeeds, so a throwing clean is retried on the next
        // init. If getExternalFilesDir returns null, nothing runs and the flag stays false.
        if (!encryptedHelper.getBoolean(dbCleanedKey, false)) {
            context.getExternalFilesDir("db")?.let {
                try {
                    DirectoryCleaner.clean(it)
                    encryptedHelper.edit { putBoolean(dbCleanedKey, true) }
                } catch (e: Exception) {
                    ExceptionReporter.report(e)
                }
            }
        }
        // A missing or empty "db_password_prefs" value means no key exists yet. A new password is
        // then generated and stored before the database is opened, so every later open uses the
        // same key.
        val preferences = PrireRoDB.preferences(context)
        val password = preferences
            .getString("db_password_prefs", "")
        val finalPassword: String
        if (password.isNullOrEmpty()) {
            // 20 random alphanumeric characters
            val random: Random = SecureRandom()
            val stringBuilder = StringBuilder(20)
            repeat(20) {
                // nextInt(62) returns 0..61, which indexes the 62-character alphabet, so each
                // character is a digit or an upper- or lowercase letter.
                stringBuilder.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"[random.nextInt(62)])
            }
            finalPassword = stringBuilder.toString()

            PrireRoDB.preferences(context).edit {
                putString("db_password_prefs", finalPassword)
            }
        } else {
            finalPassword = password
        }

        // The password bytes become the SQLCipher key every time "PrireRoDb" is opened.
        prireRoDBValue = Room.databaseBuilder<PrireRoDB>(
            context,
            PrireRoDB::class.java,
            "PrireRoDb",
        )
            .addMigrations(PrireRoDB.migration1())
            .addMigrations(PrireRoDB.migration2())
            .openHelperFactory(SupportFactory(SQLiteDatabase.getBytes(finalPassword.toCharArray())))
            .build()

        // Drops any repository built on an earlier database so repository() creates one on the
        // database opened above.
        repository = null

        // legalRequirementsManager takes this instance as its cached data source, so it must be
        // created first.
        cachedStoreManager = CachedLegalDocumentsStoreManager()
        legalRequirementsManager = LegalRequirementsManagerImpl(
            cachedDataSource = cachedStoreManager,
        )

        localBroadcaster = LocalBroadcastManager.getInstance(context)
    }

    /**
     * Reads App.instance, so first access must happen after the application instance exists.
     */
    val httpCache: Cache by lazy {
        val cacheDirectory = File(App.instance.cacheDir, "http_cache")
        // 100L * 1024 * 1024 = 104,857,600 bytes.
        Cache(cacheDirectory, 100L * 1024 * 1024) // 100 MB cache size
    }

    /**
     * Redirects are not followed, so 3xx responses reach the caller unchanged. Every request goes
     * through HeadersInterceptor and the shared httpCache.
     */
    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(HeadersInterceptor())
            .followSslRedirects(false)
            .followRedirects(false)
            .cache(httpCache)
            .build()
    }

    val appScriptsExecutor: AppScriptsExecutor by lazy {
        AppScriptsExecutor()
    }

    val componentManager: ComponentManager by lazy {
        ComponentManager()
    }

    private val translator: Translator by lazy { Translator() }

    /** The one translator, for every caller. */
    @JvmStatic
    fun translator(): Translator = translator

    private val activationTracker: EventActivationTracker by lazy { EventActivationTracker() }

    @JvmStatic
    fun getEventActivationTracker(): EventActivationTracker = activationTracker

    /**
     * Unlike the other accessors, it returns a new PathChecker on each call.
     */
    @JvmStatic
    fun pathChecker(): PathChecker = PathChecker()

    private val replication: ReplicationManager by lazy { ReplicationManager() }

    /** The replication of the event's documents: its flush and its sync state. */
    @JvmStatic
    fun getReplicationManager(): ReplicationManager = replication

    val contrastModeHelper: ContrastModeHelper by lazy {
        ContrastModeHelper()
    }

    /**
     * The one repository: the event node's HTTP calls and the installed events. It is made on the
     * database that init opens, so it needs initInjection to have run.
     */
    private var repository: PrireRoRepository? = null

    /** The repository, which also holds the active event; one accessor for every caller. */
    @JvmStatic
    fun repository(): PrireRoRepository =
        repository ?: PrireRoRepository(prireRoDB, okHttpClient).also { repository = it }

    /**
     * The base URL is read once, at first access, so ApiUrls.init in init must have run by then.
     */
    val retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(ApiUrls.getBaseUrl())
            .client(okHttpClient)
            .addConverterFactory(PrireRoRepository.converterFactory())
            .build()
    }

    /** The app's plain preferences file of this name. */
    @JvmStatic
    fun prefs(name: String): SharedPreferences = App.instance.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Builds a new EncryptedSharedPreferences on each call, using key as both the file name and
     * the master key alias. Preference keys are encrypted with AES256-SIV, which is deterministic
     * so lookups match, and values with AES256-GCM.
     */
    @JvmStatic
    fun encryptedPreferences(key: String): SharedPreferences =
        EncryptedSharedPreferences.create(
            App.instance,
            key,
            MasterKey.Builder(App.instance, key)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
}
