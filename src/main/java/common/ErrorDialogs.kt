package common

import androidx.fragment.app.FragmentManager
import com.prirero.android.dialogs.ErrorDialog
import o.Injection

/**
 * Shows a back-end or app error: the translated message of its i18n key with the error code.
 */
object ErrorDialogs {

    @JvmStatic
    fun show(fragmentManager: FragmentManager, errorCode: Int, i18nKey: String, title: String?) {
        val trHelper = Injection.translator()
        ErrorDialog().showSelf(
            fragmentManager,
            title ?: trHelper.translate("general.error"),
            "${trHelper.translate(i18nKey)} [$errorCode]"
        )
    }
}
