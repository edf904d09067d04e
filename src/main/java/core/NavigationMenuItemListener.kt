/*
 * Handles a menu click by passing its fixed navigation action to the fragment and always reporting
 * the click as consumed.
 */
package core

import android.view.MenuItem

import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.models.actions.NavigationBarAction

class NavigationMenuItemListener(
    private val frg: NavFrg<*>,
    private val action: NavigationBarAction) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        frg.handleNavigationAction(action)
        return true
    }
}
