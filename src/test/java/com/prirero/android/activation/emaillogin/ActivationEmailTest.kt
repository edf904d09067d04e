/*
 * Runs e-mail PIN login through Landing against the class's server. It opens the first activation
 * method, submits an address and reads the issued PIN from ActivationRoutes.last. It then types a
 * different six-digit code to see the refusal, waits for the digits to clear, types the issued
 * PIN, and finally checks that the database holds the account with a token.
 */
package com.prirero.android.activation.emaillogin

import com.prirero.android.Landing
import com.prirero.android.StartsItsServer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.emaillogin.success.ActivationEmailSuccessFragment
import com.prirero.android.eventlist.EventListFragment
import com.prirero.copaa17.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import o.Injection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ActivationRoutes

/** E-mail login from the start: the address gets a PIN by mail; a wrong PIN is refused, the mailed one opens the account's list. */
@RunWith(RobolectricTestRunner::class)
class ActivationEmailTest : StartsItsServer() {

    private lateinit var landing: Landing

    private fun shown(): Fragment? = landing.shown()

    private fun waitFor(what: String, condition: () -> Boolean) = landing.waitFor(what, condition)

    @Test
    fun mailedPinOpensTheAccountsInvitations() {
        landing = Landing.start(server)
        // The first page of the brand's activation config is the e-mail login.
        landing.openMethod(0)
        waitFor("the e-mail page") { shown()?.view?.findViewById<View>(R.id.emailTextInput) != null }
        shown()!!.requireView().findViewById<TextInputLayout>(R.id.emailTextInput).editText!!.setText("ben@harbor.test")
        shown()!!.requireView().findViewById<View>(R.id.button).performClick()

        waitFor("the PIN page") { shown() is ActivationEmailSuccessFragment && shown()!!.view != null }
        assertEquals("Enter the code we sent to\n\nben@harbor.test", shown()!!.requireView().findViewById<TextView>(R.id.description).text.toString())
        // single() fails unless exactly one issued PIN belongs to this address.
        val pin = ActivationRoutes.last.pins.values.single { it["email"] == "ben@harbor.test" }["pin"]!!
        val digits = shown()!!.requireView().findViewById<EditText>(R.id.hiddenDigitText)
        // The wrong code is chosen so that it always differs from the issued PIN, so the refusal
        // can't be skipped by chance.
        val wrong = if (pin == "000000") "111111" else "000000"
        // The whole code goes into the hidden digit field with one setText, and filling that field
        // is what starts the check.
        digits.setText(wrong)
        val invalid = shown()!!.requireView().findViewById<TextView>(R.id.invalidPin)
        waitFor("the refusal") { invalid.visibility == View.VISIBLE }

        // The refused PIN is cleared after two seconds; then the mailed one.
        waitFor("the cleared digits") { digits.text.isEmpty() }
        digits.setText(pin)
        // The issued PIN signs in and leads to EventListFragment.
        waitFor("the event list") { shown() is EventListFragment }
        // first() takes the account list as it stands, once, from the database flow.
        val accounts = runBlocking { Injection.repository().database.getDao().observeAccounts().first() }
        assertEquals(listOf("ben@harbor.test"), accounts.map { it.login })
        // A non-null, non-empty token shows that the sign-in stored a session for the account.
        assertTrue(accounts.single().token!!.isNotEmpty())
    }
}
