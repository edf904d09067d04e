/*
 * Hosts navigation and adds a ChromeCustomTabsNavigator to each controller it creates, but only
 * when the fragment has a context at that point.
 */
package com.prirero.android

import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.utils.fragments.ChromeCustomTabsNavigator

class PrireRoNavHostFragment : NavHostFragment() {

    override fun onCreateNavController(navController: NavController) {
        super.onCreateNavController(navController)
        context?.let {
            navController.navigatorProvider.addNavigator(ChromeCustomTabsNavigator(it))
        }
    }
}
