/*
 * Declares the view and navigation interfaces used by the activation and password-reset screens,
 * plus one function on the outer contract. Each nested interface also holds a stateless cursor
 * mapper, so a single instance can serve every caller. Every mapper casts its input to a Cursor
 * and reads column 0 from the rows after the cursor's current position. The two Long mappers
 * differ only when no row is left, where one returns null and the other returns 0L. The blob
 * mapper joins every remaining row into one array.
 */
package o

import android.database.Cursor
import android.os.Bundle
import androidx.annotation.ColorInt
import androidx.lifecycle.LifecycleOwner
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.analytics.properties.LoginProperty

interface PasswordResetContract : BaseContract {

  interface ActivationNavigator {
    fun showActivationFragment(type: ActivationInfo.Type, step: LoginProperty.State, menuId: Int?)
    fun showPage(pageSlug: String)
    fun showLanding()
    fun showHome()
    fun showActivationStep(type: ActivationInfo.Type, step: LoginProperty.State, menuId: Int?)
    fun showActivationStart()

    /** Reads the first column of the next row as a Long, or null when there is no row. */
    object NullableLongMapper : CursorMapping.Mapper {
      // A null or non-Cursor value throws at the cast.
      override fun map(value: Any?): Any? {
        val cursor = value as Cursor
        // moveToNext moves on from the current position, so only the next row is read and any
        // later rows are left unread.
        if (!cursor.moveToNext()) {
          return null
        }
        return cursor.getLong(0)
      }
    }
  }

  interface PasswordFormView {
    fun displayPasswordDescription(description: String, @ColorInt colorCode: Int)
    fun displayPasswordInputHint(passwordInputHint: String)
    fun displayPasswordConfirmationInputHint(passwordConfirmationInputHint: String)
    fun displayPasswordConfirmNotMatch(message: String)
    fun displayPasswordConfirmMatch(message: String)
    val passwordInputValue: String
    val passwordConfirmationInputValue: String

    /** Reads the first column of the next row as a Long, or 0 when there is no row. */
    object LongOrZeroMapper : CursorMapping.Mapper {
      override fun map(value: Any?): Any? {
        val cursor = value as Cursor
        // With no rows left this returns 0L, so a caller cannot tell an empty result from a stored
        // 0.
        if (cursor.moveToNext()) {
          return cursor.getLong(0)
        }
        return 0L
      }
    }
  }

  interface ResetPasswordView {
    fun displayButtonText(text: String)
    fun displayTitleText(title: String)
    fun displayDescriptionText(description: String)
    fun setButtonColor(@ColorInt buttonColor: Int)
    fun setButtonFontColor(@ColorInt buttonFontColor: Int)
    fun enableButton()
    fun disableButton()
    fun showButton()
    fun hideButton()
    /**
     * The presenter uses this owner to scope its result observer.
     */
    val lifecycleOwner: LifecycleOwner
    fun showFragment(id: Int, bundle: Bundle, addToBackStack: Boolean, clearBackStack: Boolean)
    fun showProgressBar()
    fun hideProgressBar()
    fun showDialog(
        title: String,
        message: String,
        positiveButtonLabel: String,
        negativeButtonLabel: String = "",
        additionalArg: Any? = null)

    fun showToastMessage(message: String)
    fun showBackEndErrorDialog(errorCode: Int, i18nKey: String)
    fun showNoInternetDialog()
    fun showEventListFragment(email: String)
    fun showEventPolicyDialog(activationCode: String, legalRequirements: ArrayList<LegalRequirement>)
    fun showActivationAccountLoginLandingFragment()
    fun showActivationEmailLoginFragment()
    fun showActivationEventLoginFragment()
    fun showActivationListPageFragment()
    fun showActivationPublicLoginFragment()
    fun showActivationSsoFragment()
    fun showActivationThirdPartyLoginFragment()
    fun showActivationUniversalLoginFragment()
    fun showActivationWithScanFragment()

    /** Joins the blobs of the first column of all rows into one byte array. */
    object BlobConcatMapper : CursorMapping.Mapper {
      // Works in two passes. It first collects the blobs and sums their sizes, then allocates once
      // and copies each chunk at a running offset.
      override fun map(value: Any?): Any? {
        val cursor = value as Cursor
        val list = ArrayList<ByteArray>()
        var total = 0
        while (cursor.moveToNext()) {
          val blob = cursor.getBlob(0)
          list.add(blob)
          total += blob.size
        }
        // For example, rows of 3 and 5 bytes give a total of 8, with bytes 0 to 2 from the first
        // row and 3 to 7 from the second. An empty cursor gives a zero-length array.
        val bytes = ByteArray(total)
        var offset = 0
        for (i in list.indices) {
          val chunk = list[i]
          System.arraycopy(chunk, 0, bytes, offset, chunk.size)
          offset += chunk.size
        }
        return bytes
      }
    }
  }

  fun adjust(sensitivity: Float): Float
}
