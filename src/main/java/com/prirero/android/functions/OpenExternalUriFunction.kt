/*
 * Navigates to the custom-tab destination with the "uri" parameter. The parameters must be
 * non-null or the call throws, and a missing or null uri does nothing.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.prirero.copaa17.R
import shared.CustomTabArgs

/**
 * Opens the given URI in a custom tab.
 */
class OpenExternalUriFunction : PrireRoFunction() {

    override fun execute(fragment: Fragment) {
        val uriParmeter: String? = parameters!![uriParameter] as String?

        uriParmeter?.let {
            val navController = NavHostFragment.findNavController(fragment)
            // Uses the NavController that owns the given fragment, so the fragment must be hosted
            // in a navigation graph.
            navController.navigate(R.id.to_custom_tab, CustomTabArgs.create(it), null, null)
        }
    }

    companion object {
        const val uriParameter = "uri"
    }
}
