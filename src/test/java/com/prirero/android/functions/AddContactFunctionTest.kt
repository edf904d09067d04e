package com.prirero.android.functions

import android.provider.ContactsContract
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.PrireRoActivity
import com.prirero.copaa17.R
import o.FunctionUri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/** prirero://nativeaddressbook opens the contact editor filled with the person's card. */
@RunWith(RobolectricTestRunner::class)
class AddContactFunctionTest {

    @Test
    fun theContactEditorOpensWithThePersonsCard() {
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        // The nav host's primary navigation fragment is the screen the activity shows after setup,
        // and the function is executed on that fragment.
        val screen: Fragment = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
        val params = """{"fname":"Ben","lname":"Okafor","company":"Harbor Lines","phone":"+351 21 000 0000","email":"ben@harbor.test"}"""

        FunctionUri.parse("prirero://nativeaddressbook?" + URLEncoder.encode(params, "UTF-8")).createFunction().execute(screen)

        // The editor is started for a result, so it is read from the next activity started for a
        // result rather than from a plain start.
        val editor = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(ContactsContract.RawContacts.CONTENT_TYPE, editor.type)
        // fname and lname are joined with a single space into the one name extra.
        assertEquals("Ben Okafor", editor.getStringExtra(ContactsContract.Intents.Insert.NAME))
        assertEquals("Harbor Lines", editor.getStringExtra(ContactsContract.Intents.Insert.COMPANY))
        // The params give no job title, so the extra holds an empty string rather than being
        // absent.
        assertEquals("", editor.getStringExtra(ContactsContract.Intents.Insert.JOB_TITLE))
        assertEquals("ben@harbor.test", editor.getStringExtra(ContactsContract.Intents.Insert.EMAIL))
    }
}
