package o

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.timepicker.TimeModel
import com.prirero.android.lock.data.LockProperties
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException
import java.util.Calendar

class LockPresenter private constructor(private val lockDataRepository: LockDataRepository,
                                        private val repository: AccountRepository,
                                        private val stringsHelper: TranslationHelper,
                                        dispatcher: TaskDispatcher,
                                        private val view: AppLockContract.View) : AppLockContract.Presenter {

    private var lockProperties: LockProperties? = null
    private val settings: LockSettings
    private val tokenApi: TokenApi
    private var attemptsLeft: Int = 0
    private var resetCode: ResetCode? = null

    init {
        settings = LockSettings.getInstance()
        tokenApi = TokenApi.getInstance()
        LockComponents.initialize()
    }

    constructor(view: AppLockContract.View) : this(
            Injection.provideLockDataRepository(),
            Injection.provideAccountRepository(),
            Injection.provideTranslationHelper(),
            mainDispatcher(),
            view)

    override fun resetPassword(sendAsGuest: Boolean) {
        Injection.appScope.launch {
            repository.database.accountDao().getAccounts().toFlow().collect {
                if (it.isNotEmpty()) {
                    //to reset app code
                    resetCode = ResetCode()

                    Injection.prefs("appLockPreferences").edit().putString("resetAppCode", resetCode.toString()).apply()

                    // the first non-empty e-mail is shown to the user
                    var user = ""
                    it.forEach { account ->
                        val payload = ResetPayload(resetCode!!.code, account.email)
                        if (user.isEmpty()) {
                            user = account.email
                        }
                        sendResetEmail(account.email, payload)
                    }

                    if (sendAsGuest) {
                        showRecoverySent(user, it.size)
                    } else {
                        view.showToastMessage(stringsHelper.translate("app_lock.forgot_password.email_sent"))
                    }
                }
            }
        }
    }

    override fun loadLockProperties() {
        lockDataRepository.loadLockProperties {
            lockProperties = it
            view.showFingerprintText(stringsHelper.translate("app_lock.label.fingerprint"))
            view.showForgotPasswordText(stringsHelper.translate("app_lock.label.forgotten_password"))
            view.showPasswordHint(stringsHelper.translate("app_lock.label.enter_master_password"))
            view.showEditCodeText(stringsHelper.translate("app_lock.label.change_password"))
        }
    }

    override fun setupFingerprint() {
        if (lockProperties!!.isFingerprintAllowed && lockDataRepository.getLockModel() != null) {
            val repositoryModel = lockDataRepository.getLockModel()
            view.showFingerprintDialogOnResume(repositoryModel!!.useFingerprint)
        } else {
            view.disableFingerprintAuth()
        }
    }

    override fun refreshAttempts() {
        view.clearError()
        syncAttemptsLeft()

        if (attemptsLeft == 0) {
            resetPassword(true)
        }
    }

    override fun checkPassword(password: String) {
        if (password.isEmpty()) {
            return
        }
        val repositoryModel = lockDataRepository.getLockModel()
        syncAttemptsLeft()
        if (repositoryModel != null) {
            if (repositoryModel.lockPassword == password) {
                // user entered the right password
                val model = lockDataRepository.getLockModel()
                if (model != null) {
                    // turn fingerprint use off
                    model.useFingerprint = false
                    lockDataRepository.saveLockModel(model) {}
                }

                // set attempts left to MAX
                Injection.prefs("appLockPreferences").edit().putInt("appLeftAttempts", -1).apply()
                view.clearError()

                view.dismiss { activity -> activity!! }
            } // wrong password
            else {
                attemptsLeft--
                Injection.prefs("appLockPreferences").edit().putInt("appLeftAttempts", attemptsLeft).apply()
                if (attemptsLeft <= 0) {
                    resetPassword(true)
                } else {
                    view.showError(stringsHelper.translateWithCount("app_lock.error.password_wrong", attemptsLeft))
                }
            }
        }
    }

    private fun syncAttemptsLeft() {
        attemptsLeft = if (Injection.prefs("appLockPreferences").getInt("appLeftAttempts", -1) == -1) {
            lockProperties!!.maxFailedAttempts
        } else {
            Injection.prefs("appLockPreferences").getInt("appLeftAttempts", -1)
        }
    }

    private fun sendResetEmail(email: String?, payload: ResetPayload) {
        val listener = object : RecoveryRequest.Listener {

            override fun onSuccess() {
                view.showToastMessage(stringsHelper.translate("app_lock.forgot_password.email_sent"))
            }

            override fun onFailure(e: IOException) {
                view.showToastMessage(stringsHelper.translate("app_lock.forgot_password.general_error"))
            }
        }

        if (email == null) {
            throw RuntimeException("EmailAccount is NULL!")
        }
        val httpClient = Injection.provideHttpClient()
        val encryptedPayload = TokenApi.encrypt(payload,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCGBJFPfmzQaW+aTk+cGz875Z3i\nKwepYPLZn2Ti10dZY1OyWD64918M2ccIwcCWM5JKWctPlP807PgYRB8wy3+uxDjL\ntdSAmQ04+8LgfGAvuoDDKdDNTNV2Og+Bkm7jk7sUqaSRHrBdqgCi7cf5vs55oVGT\ntQdLS8mOFpBklapDVwIDAQAB")
        val baseUrl = ApiConfig.baseUrl()
        val userId = tokenApi.userSession.userId
        val url = HttpUrl.parse("${baseUrl}app-lock/$userId/reset").newBuilder().build().toString()
        tokenApi.createResetJson(encryptedPayload)?.let { json ->
            val body = RequestBody.create(MediaType.parse("application/json"), json.toString())
            httpClient.newCall(Request.Builder()
                    .url(url)
                    .post(body)
                    .build())
                    .enqueue(TokenCallback(listener))
        }
    }

    private fun showRecoverySent(user: String, nextSize: Int) {

        view.hidePasswordField()
        view.disableTouchListener()

        val hint = if (nextSize > 1) "${stringsHelper.translate("app_lock.error.forced_recovery_sent")} $user ${stringsHelper.translateWithCount("app_lock.error.others_accounts", nextSize - 1)}" else "${stringsHelper.translate("app_lock.error.forced_recovery_sent")} $user"

        view.showAlertText("""
            $hint
            
            ${stringsHelper.translate("app_lock.error.hint_recover")}
            """.trimIndent())

        view.setToolbarMenuResetMode()
    }

    override fun prepareRecovery() {
        Injection.appScope.launch {
            val users = repository.database.accountDao().getAccounts().toFlow().firstOrNull()
            if (users.isNullOrEmpty()) {
                view.disableRecoverPassword()
            }
        }

        syncAttemptsLeft()

        if (attemptsLeft == 0) {
            resetPassword(true)
        }
    }

    class PinKeyListener(
        val button10: CheckableInputView,
        val button12: CheckableInputView,
        private val model: TimeModel,
    ) : TextView.OnEditorActionListener, View.OnKeyListener {
        private var busy = false

        private fun setMode(i: Int) {
            button12.setChecked(i == 12)
            button10.setChecked(i == 10)
            model.`MediaBrowserCompat$CustomActionResultReceiver` = i
        }

        override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
            var consumed = false
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // Trigger the action to go to the next field.
                setMode(Calendar.MINUTE)
                consumed = true
            }
            return consumed
        }

        override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
            if (busy) {
                return false
            }
            busy = true
            val input = v as EditText
            var consumed: Boolean
            consumed = if (model.`MediaBrowserCompat$CustomActionResultReceiver` == Calendar.MINUTE) {
                // The user attempted to delete in an empty field. Go back to hours.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN &&
                        TextUtils.isEmpty(input.text)) {
                    setMode(Calendar.HOUR)
                    true
                } else {
                    false
                }
            } else {
                // The user pressed a numeric value.
                val content = input.text
                if (content != null && keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 &&
                        event.action == KeyEvent.ACTION_UP &&
                        input.selectionStart == 2 && content.length == 2) {
                    // The user typed a numeric value and the cursor is at the last
                    // position. Go to the next text box.
                    setMode(Calendar.MINUTE)
                    true
                } else {
                    false
                }
            }
            busy = false
            return consumed
        }
    }
}
