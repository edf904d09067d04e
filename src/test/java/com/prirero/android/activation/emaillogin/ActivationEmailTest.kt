package com.prirero.android.activation.emaillogin

import com.prirero.android.StartsItsServer
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.ApiUrls
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.PrireRoActivity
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.ActivationRoutes
import server.EventServer
import java.util.concurrent.TimeUnit

/** E-mail login from the start: the address gets a PIN by mail; a wrong PIN is refused, the mailed one opens the account's list. */
@RunWith(RobolectricTestRunner::class)
class ActivationEmailTest : StartsItsServer() {

    private lateinit var activity: PrireRoActivity

    private fun shown(): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what; shown: ${shown()}")
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    private fun buttons(root: View): List<Button> = when (root) {
        is Button -> listOf(root)
        is ViewGroup -> (0 until root.childCount).flatMap { buttons(root.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun mailedPinOpensTheAccountsInvitations() {
        ApiUrls.setBaseUrl(server.url())
        activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        val start = shown()!!.requireView().findViewById<View>(R.id.button)
        waitFor("the start button") { start.visibility == View.VISIBLE }
        start.performClick()
        waitFor("the activation list") { shown()?.view?.findViewById<ViewGroup>(R.id.activationListButton)?.childCount == 6 }
        // The first page of the brand's activation config is the e-mail login.
        buttons(shown()!!.requireView().findViewById(R.id.activationListButton))[0].performClick()
        waitFor("the e-mail page") { shown()?.view?.findViewById<View>(R.id.emailTextInput) != null }
        shown()!!.requireView().findViewById<TextInputLayout>(R.id.emailTextInput).editText!!.setText("ben@harbor.test")
        shown()!!.requireView().findViewById<View>(R.id.button).performClick()

        waitFor("the PIN page") { shown() is ActivationEmailSuccessFragment && shown()!!.view != null }
        val pin = ActivationRoutes.last.pins.values.single { it["email"] == "ben@harbor.test" }["pin"]!!
        val digits = shown()!!.requireView().findViewById<EditText>(R.id.hiddenDigitText)
        val wrong = if (pin == "000000") "111111" else "000000"
        digits.setText(wrong)
        val invalid = shown()!!.requireView().findViewById<TextView>(R.id.invalidPin)
        waitFor("the refusal") { invalid.visibility == View.VISIBLE }

        // The refused PIN is cleared after two seconds; then the mailed one.
        waitFor("the cleared digits") { digits.text.isEmpty() }
        digits.setText(pin)
        waitFor("the event list") { shown() is EventListFragment }
        val accounts = runBlocking { Injection.repository().database.getDao().observeAccounts().first() }
        assertEquals(listOf("ben@harbor.test"), accounts.map { it.login })
        assertTrue(accounts.single().token!!.isNotEmpty())
    }
}
