/*
 * Drives the app lock screen. It loads lock settings and labels, checks the entered master
 * password against stored lock data, and counts failed attempts in encrypted preferences under
 * appLeftAttempts. When the count runs out, or when asked, it creates a reset code, stores it, and
 * posts an encrypted reset message for every stored account's e-mail to the app-lock reset
 * endpoint. loadLockProperties must run before any method that reads lockProperties.
 */
package o

import com.prirero.android.lock.data.LockProperties
import core.ApiEndpoints
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

class LockPresenter(private val lockDataRepository: LockRepository,
                    private val repository: PrireRoRepository,
                    private val stringsHelper: Translator,
                    private val view: AppLockContract.View) : AppLockContract.Presenter {

    /**
     * Set inside the loadLockProperties callback. setupFingerprint and syncAttemptsLeft
     * dereference it with !!, so it must be loaded before they run.
     */
    private var lockProperties: LockProperties? = null
    private val tokenApi: TokenHelper
    /**
     * Cached copy of the persisted counter, refreshed by syncAttemptsLeft before each decision
     * that reads it.
     */
    private var attemptsLeft: Int = 0
    /**
     * Created in resetPassword. Its toString is saved as resetAppCode, and its code goes into
     * every reset message.
     */
    private var resetCode: ResetCode? = null

    init {
        tokenApi = TokenHelper.Holder.getInstance()
    }

    /**
     * Convenience constructor that takes the lock, account and translation collaborators from
     * Injection.
     */
    constructor(view: AppLockContract.View) : this(
            Injection.appLock(),
            Injection.repository(),
            Translator(),
            view)

    /**
     * Reads only the first emission of the account list, on the main dispatcher. With no accounts,
     * nothing is generated, sent or shown. sendAsGuest chooses between the recovery screen and a
     * toast.
     */
    override fun resetPassword(sendAsGuest: Boolean) {
        Injection.scope.launch(Dispatchers.Main) {
            repository.database.getDao().observeAccounts().first().let {
                if (it.isNotEmpty()) {
                    //to reset app code
                    resetCode = ResetCode()

                    // Persisted before any message is sent, in the same encrypted preference file
                    // that holds the attempt counter.
                    Injection.encryptedPreferences("appLockPreferences").edit().putString("resetAppCode", resetCode.toString()).apply()

                    // the first non-empty e-mail is shown to the user
                    var user = ""
                    // Sends one request per account, each carrying the same code. For example,
                    // accounts a and b give two requests, and user becomes a's address unless that
                    // address is empty.
                    it.forEach { account ->
                        val payload = MessagePayload(resetCode!!.code, account.email)
                        if (user.isEmpty()) {
                            user = account.email
                        }
                        sendResetEmail(account.email, payload)
                    }

                    if (sendAsGuest) {
                        // it.size counts every account, so the hint can report how many others
                        // were also sent the message.
                        showRecoverySent(user, it.size)
                    } else {
                        view.showToastMessage(stringsHelper.translate("app_lock.forgot_password.email_sent"))
                    }
                }
            }
        }
    }

    /**
     * Labels are pushed only inside the callback, after lockProperties has been assigned.
     */
    override fun loadLockProperties() {
        lockDataRepository.getLockProperties {
            lockProperties = it
            view.showFingerprintText(stringsHelper.translate("app_lock.label.fingerprint"))
            view.showForgotPasswordText(stringsHelper.translate("app_lock.label.forgotten_password"))
            view.showPasswordHint(stringsHelper.translate("app_lock.label.enter_master_password"))
            view.showEditCodeText(stringsHelper.translate("app_lock.label.change_password"))
        }
    }

    override fun setupFingerprint() {
        // Fingerprint is offered only when the properties allow it and lock data exists. The
        // stored useFingerprint flag then decides whether the dialog shows on resume.
        if (lockProperties!!.isFingerprintAllowed && lockDataRepository.getLockData() != null) {
            val repositoryModel = lockDataRepository.getLockData()
            view.showFingerprintDialogOnResume(repositoryModel!!.useFingerprint)
        } else {
            view.disableFingerprintAuth()
        }
    }

    /**
     * Re-reads the counter. A count of zero forces guest recovery, for example when the screen
     * reopens after every attempt was used.
     */
    override fun refreshAttempts() {
        view.clearError()
        syncAttemptsLeft()

        if (attemptsLeft == 0) {
            resetPassword(true)
        }
    }

    /**
     * Empty input returns without counting as a failure. When no lock data is stored, nothing
     * happens either.
     */
    override fun checkPassword(password: String) {
        if (password.isEmpty()) {
            return
        }
        val repositoryModel = lockDataRepository.getLockData()
        syncAttemptsLeft()
        if (repositoryModel != null) {
            if (repositoryModel.lockPassword == password) {
                // user entered the right password
                val model = lockDataRepository.getLockData()
                if (model != null) {
                    // turn fingerprint use off
                    model.useFingerprint = false
                    lockDataRepository.saveLockData(model) {}
                }

                // set attempts left to MAX
                Injection.encryptedPreferences("appLockPreferences").edit().putInt("appLeftAttempts", -1).apply()
                view.clearError()

                // The lock manager is torn down only after the view has finished dismissing.
                view.dismiss { AppLockManager.getInstance().onDestroy() }
            } // wrong password
            else {
                // Clamped at zero so the stored value can never become the -1 marker. For example,
                // 3 becomes 2 and shows the error with 2, while 1 becomes 0 and starts guest
                // recovery.
                attemptsLeft = maxOf(0, attemptsLeft - 1)
                Injection.encryptedPreferences("appLockPreferences").edit().putInt("appLeftAttempts", attemptsLeft).apply()
                if (attemptsLeft <= 0) {
                    resetPassword(true)
                } else {
                    view.showError(stringsHelper.translate("app_lock.error.password_wrong", attemptsLeft))
                }
            }
        }
    }

    private fun syncAttemptsLeft() {
        // -1 is also the default when the key is missing and means no failures are recorded, so
        // the limit from lockProperties applies. Any other stored value is used as is.
        attemptsLeft = if (Injection.encryptedPreferences("appLockPreferences").getInt("appLeftAttempts", -1) == -1) {
            lockProperties!!.maxFailedAttempts
        } else {
            Injection.encryptedPreferences("appLockPreferences").getInt("appLeftAttempts", -1)
        }
    }

    /**
     * Throws on a null e-mail. Otherwise it encrypts the payload, wraps it as JSON, posts it
     * asynchronously and reports the outcome as a toast through the listener.
     */
    private fun sendResetEmail(email: String?, payload: MessagePayload) {
        val listener = object : TokenRequester.Listener {

            override fun onSuccess() {
                view.showToastMessage(stringsHelper.translate("app_lock.forgot_password.email_sent"))
            }

            override fun onFailure(e: IOException?) {
                view.showToastMessage(stringsHelper.translate("app_lock.forgot_password.general_error"))
            }
        }

        if (email == null) {
            throw RuntimeException("EmailAccount is NULL!")
        }
        val httpClient = Injection.okHttpClient
        val encryptedPayload = TokenHelper.encryptMessage(payload,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCGBJFPfmzQaW+aTk+cGz875Z3i\nKwepYPLZn2Ti10dZY1OyWD64918M2ccIwcCWM5JKWctPlP807PgYRB8wy3+uxDjL\ntdSAmQ04+8LgfGAvuoDDKdDNTNV2Og+Bkm7jk7sUqaSRHrBdqgCi7cf5vs55oVGT\ntQdLS8mOFpBklapDVwIDAQAB")
        val baseUrl = ApiEndpoints.baseUrl()
        val userId = AndroidUDID.getUdid()
        // The path is the base URL followed by app-lock, the device id and reset. toHttpUrl throws
        // if the result is not a valid HTTP URL.
        val url = "${baseUrl}app-lock/$userId/reset".toHttpUrl().newBuilder().build().toString()
        // If createJson returns null, no request is sent and no toast appears.
        tokenApi.createJson(encryptedPayload)?.let { json ->
            val body = json.toString().toRequestBody("application/json".toMediaType())
            httpClient.newCall(Request.Builder()
                    .url(url)
                    .post(body)
                    .build())
                    .enqueue(TokenCallback(listener))
        }
    }

    /**
     * Hides the input, blocks touches and switches the toolbar to reset mode, so only recovery
     * remains available.
     */
    private fun showRecoverySent(user: String, nextSize: Int) {

        view.hidePasswordField()
        view.disableTouchListener()

        // With nextSize 3, the hint names user and passes 2 to the others-accounts text. With 1,
        // it names user alone.
        val hint = if (nextSize > 1) "${stringsHelper.translate("app_lock.error.forced_recovery_sent")} $user ${stringsHelper.translate("app_lock.error.others_accounts", nextSize - 1)}" else "${stringsHelper.translate("app_lock.error.forced_recovery_sent")} $user"

        view.showAlertText("""
            $hint
            
            ${stringsHelper.translate("app_lock.error.hint_recover")}
            """.trimIndent())

        view.setToolbarMenuResetMode()
    }

    /**
     * Disables recovery when no accounts exist. This check runs in a coroutine, so the attempt
     * check below may run before it finishes.
     */
    override fun prepareRecovery() {
        Injection.scope.launch(Dispatchers.Main) {
            val users = repository.database.getDao().observeAccounts().firstOrNull()
            if (users.isNullOrEmpty()) {
                view.disableRecoverPassword()
            }
        }

        syncAttemptsLeft()

        if (attemptsLeft == 0) {
            resetPassword(true)
        }
    }
}
