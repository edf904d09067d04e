/*
 * Drives account login through the real screens, using Landing against the class's shared server.
 * emailStep starts the app, opens the second activation method, picks manual login and submits an
 * address. An address the server knows leads to the password page, and an unknown one leads to
 * sign-up. The tests cover sign-in to the event list, deleting the signed-in account from the
 * accounts dialog, sign-up with a strength-scored password, password recovery, and a reset link
 * that opens the app through an intent. Assertions read the server's state, ActivationRoutes.last
 * for tokens, and the app database through Injection.
 */
package com.prirero.android.activation.accountlogin

import com.prirero.android.Landing
import com.prirero.android.StartsItsServer
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.accountlogin.create.ActivationAccountCreateFragment
import com.prirero.android.activation.accountlogin.password.ActivationAccountPasswordFragment
import com.prirero.android.activation.accountlogin.recoverpassword.ActivationAccountRecoverPasswordFragment
import com.prirero.android.activation.accountlogin.resetpassword.ActivationAccountResetPasswordFragment
import com.prirero.android.activation.emaillogin.success.ActivationEmailSuccessFragment
import com.prirero.android.eventlist.EventListFragment
import com.prirero.copaa17.R
import common.ActivationPagePresenter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import o.Injection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.ActivationRoutes

/** Account login from the start: landing, the activation list's account button, the e-mail step, then password or sign-up. */
@RunWith(RobolectricTestRunner::class)
class AccountLoginTest : StartsItsServer() {

    /**
     * Set by each test, through emailStep or Landing.start, before shown and waitFor are used.
     */
    private lateinit var landing: Landing

    private fun shown(): Fragment? = landing.shown()

    private fun waitFor(what: String, condition: () -> Boolean) = landing.waitFor(what, condition)

    /** Start, the account-login button of the list, "log in manually", and the e-mail typed in the e-mail step. */
    private fun emailStep(email: String) {
        // Each call builds a fresh activity, but against the companion's server, which all tests
        // of the class share.
        landing = Landing.start(server)
        // The second page of the brand's activation config is the account login.
        landing.openMethod(1)
        // Waiting for loginManually means the account landing page has its view before it is
        // clicked.
        waitFor("the account landing") { shown()?.view?.findViewById<View>(R.id.loginManually) != null }
        shown()!!.requireView().findViewById<View>(R.id.loginManually).performClick()
        waitFor("the e-mail step") { shown()?.view?.findViewById<View>(R.id.emailTextInput) != null }
        val view = shown()!!.requireView()
        // The address goes into the EditText inside the TextInputLayout, and the page's own button
        // then submits it.
        view.findViewById<TextInputLayout>(R.id.emailTextInput).editText!!.setText(email)
        view.findViewById<View>(R.id.button).performClick()
    }

    @Test
    fun knownAccountSignsInWithItsPasswordAndListsItsInvitations() {
        emailStep("ada@harbor.test")
        waitFor("the password page") { shown() is ActivationAccountPasswordFragment }
        val page = shown()!!.requireView()
        val password = page.findViewById<TextInputLayout>(R.id.passwordTextInput)

        password.editText!!.setText("tide-pool-42")
        page.findViewById<View>(R.id.button).performClick()
        // The first try differs from the accepted password only in letter case, so the error shows
        // that the check is case-sensitive. The wait is on the field's error text, because the
        // refusal comes back asynchronously.
        waitFor("the wrong-password error") { !password.error.isNullOrEmpty() }

        password.editText!!.setText("Tide-Pool-42")
        page.findViewById<View>(R.id.button).performClick()
        // The same page and field take the second try, and the correct password leads on to
        // EventListFragment.
        waitFor("the event list") { shown() is EventListFragment }
        val rows = shown()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("the invitation rows") { (rows.adapter?.itemCount ?: 0) > 0 }
        // An explicit measure and layout at 1080 by 1920 makes the RecyclerView create and bind
        // its visible rows as children, and those children are read below.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        // mapNotNull drops any row that has no title view.
        val titles = (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<TextView>(R.id.title)?.text?.toString() }
        assertTrue(titles.toString(), titles.isNotEmpty())
    }

    @Test
    fun accountsDialogOfTheEventListDeletesTheSignedInAccount() {
        emailStep("ada@harbor.test")
        waitFor("the password page") { shown() is ActivationAccountPasswordFragment }
        shown()!!.requireView().findViewById<TextInputLayout>(R.id.passwordTextInput).editText!!.setText("Tide-Pool-42")
        shown()!!.requireView().findViewById<View>(R.id.button).performClick()
        waitFor("the event list") { shown() is EventListFragment }
        val list = shown() as EventListFragment
        // performIdentifierAction fires the accounts menu item as a tap would, and idling the
        // looper lets the dialog show.
        waitFor("the accounts button") { list.accountsButton.isVisible }
        list.requireView().findViewById<Toolbar>(R.id.events_toolbar).menu.performIdentifierAction(R.id.menu_accounts, 0)
        ShadowLooper.idleMainLooper()

        val accounts = ShadowDialog.getLatestDialog()
        // The dialog's content holds one row per account; the first row must show the signed-in
        // address.
        val row = accounts.findViewById<ViewGroup>(R.id.content).getChildAt(0)
        assertEquals("ada@harbor.test", row.findViewById<TextView>(R.id.account).text.toString())
        // The trash tap opens a confirmation AlertDialog, now the latest dialog, and its positive
        // button confirms the deletion.
        row.findViewById<View>(R.id.trash).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Removal runs asynchronously, so each poll takes the database flow's current list with
        // first() until that list is empty.
        waitFor("the account's removal") { runBlocking { Injection.repository().database.getDao().observeAccounts().first() }.isEmpty() }
        // Removing the last account also dismisses the accounts dialog.
        assertFalse(accounts.isShowing)
    }

    @Test
    fun unknownAddressSignsUpWithAStrongEnoughPassword() {
        emailStep("nia@harbor.test")
        waitFor("the sign-up page") { shown() is ActivationAccountCreateFragment }
        val page = shown()!!.requireView()
        val strength = page.findViewById<TextView>(R.id.passwordDescriptionTextView)
        page.findViewById<TextInputLayout>(R.id.passwordTextInput).editText!!.setText("Sea-Breeze-7")
        // The server's score for the password colours its description.
        val veryStrong = landing.activity.resources.getColor(R.color.password_very_strong, null)
        // Polling the description's colour waits for the asynchronous score before the
        // confirmation is typed.
        waitFor("the password's strength") { strength.currentTextColor == veryStrong }
        page.findViewById<TextInputLayout>(R.id.passwordConfirmTextInput).editText!!.setText("Sea-Breeze-7")
        page.findViewById<View>(R.id.button).performClick()

        waitFor("the confirmation page") { shown() is ActivationEmailSuccessFragment }
        // The server keeps the new account's password exactly as typed.
        assertEquals("Sea-Breeze-7", server.state.accounts["nia@harbor.test"]!!["password"])
    }

    @Test
    fun clearingThePasswordAfterItsConfirmationDisablesSignUp() {
        emailStep("noor@harbor.test")
        waitFor("the sign-up page") { shown() is ActivationAccountCreateFragment }
        val page = shown()!!.requireView()
        val password = page.findViewById<TextInputLayout>(R.id.passwordTextInput).editText!!
        password.setText("Sea-Breeze-7")
        val veryStrong = landing.activity.resources.getColor(R.color.password_very_strong, null)
        waitFor("the password's strength") { page.findViewById<TextView>(R.id.passwordDescriptionTextView).currentTextColor == veryStrong }
        page.findViewById<TextInputLayout>(R.id.passwordConfirmTextInput).editText!!.setText("Sea-Breeze-7")
        // The button is enabled only once the password is scored strong enough and the
        // confirmation matches.
        assertTrue(page.findViewById<View>(R.id.button).isEnabled)

        // Clearing the first field after the confirmation disables the button again, so the check
        // runs again when either field changes.
        password.setText("")
        assertFalse(page.findViewById<View>(R.id.button).isEnabled)
    }

    @Test
    fun forgottenPasswordSendsAResetForTheAccount() {
        emailStep("ada@harbor.test")
        waitFor("the password page") { shown() is ActivationAccountPasswordFragment }
        // The recovery page arrives with the address from the e-mail step already filled in.
        shown()!!.requireView().findViewById<View>(R.id.forgotPasswordTextView).performClick()
        waitFor("the recovery page") { shown() is ActivationAccountRecoverPasswordFragment }
        val page = shown()!!.requireView()
        assertEquals("ada@harbor.test", page.findViewById<TextInputLayout>(R.id.emailTextInput).editText!!.text.toString())
        page.findViewById<View>(R.id.button).performClick()

        waitFor("the confirmation page") { shown() is ActivationEmailSuccessFragment }
        // resetTokens maps each token to an address, so an entry for this address shows the server
        // issued a reset.
        assertTrue(ActivationRoutes.last.resetTokens.containsValue("ada@harbor.test"))
        assertEquals("We sent a link to reset your password to\n\nada@harbor.test", shown()!!.requireView().findViewById<TextView>(R.id.description).text.toString())
    }

    /** The mailed link opens the app cold: no activation page has loaded the brand's activation config in this process yet. */
    @Test
    fun resetLinkSetsTheNewPassword() {
        // Clears the static activationInfo by reflection, since an earlier test in this process
        // may have filled it.
        ActivationPagePresenter::class.java.getDeclaredField("activationInfo").apply { isAccessible = true }.set(null, null)
        // The account and its token go straight into server state, so the link's token resolves
        // without any mail being sent.
        server.state.accounts["cleo@alpine.test"] = mutableMapOf<String, Any>("email" to "cleo@alpine.test", "password" to "Old-Hut-1")
        ActivationRoutes.last.resetTokens["r-77"] = "cleo@alpine.test"
        // The token travels in the deep link's resetPasswordToken query parameter. Landing.start
        // builds the activity with this intent instead of the launcher one.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("prirero://password-reset?resetPasswordToken=r-77"))
        landing = Landing.start(server, link)
        waitFor("the reset page") { shown() is ActivationAccountResetPasswordFragment }
        val page = shown()!!.requireView()
        page.findViewById<TextInputLayout>(R.id.passwordTextInput).editText!!.setText("New-Hut-22")
        // The confirmation is one character short, so the button has to stay disabled until the
        // two match.
        page.findViewById<TextInputLayout>(R.id.passwordConfirmTextInput).editText!!.setText("New-Hut-2")
        assertFalse(page.findViewById<View>(R.id.button).isEnabled)
        page.findViewById<TextInputLayout>(R.id.passwordConfirmTextInput).editText!!.setText("New-Hut-22")
        page.findViewById<View>(R.id.button).performClick()

        // The reset completes asynchronously, so the test polls the server's stored password.
        waitFor("the new password") { server.state.accounts["cleo@alpine.test"]!!["password"] == "New-Hut-22" }
    }

    @Test
    fun changingTheNewPasswordAfterItsConfirmationDisablesTheReset() {
        // Uses a fresh token for the already known account, so no account has to be prepared
        // first.
        ActivationRoutes.last.resetTokens["r-78"] = "ada@harbor.test"
        landing = Landing.start(server, Intent(Intent.ACTION_VIEW, Uri.parse("prirero://password-reset?resetPasswordToken=r-78")))
        waitFor("the reset page") { shown() is ActivationAccountResetPasswordFragment }
        val page = shown()!!.requireView()
        val password = page.findViewById<TextInputLayout>(R.id.passwordTextInput).editText!!
        password.setText("New-Hut-22")
        page.findViewById<TextInputLayout>(R.id.passwordConfirmTextInput).editText!!.setText("New-Hut-22")
        assertTrue(page.findViewById<View>(R.id.button).isEnabled)

        // Changing the first field after a match disables the reset again.
        password.setText("New-Hut-23")
        assertFalse(page.findViewById<View>(R.id.button).isEnabled)
    }
}
