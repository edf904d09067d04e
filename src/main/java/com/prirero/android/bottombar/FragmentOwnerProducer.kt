/*
 * Supplies a fixed Fragment each time it is invoked, as a producer function.
 */
package com.prirero.android.bottombar

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(private val fragment: Fragment) :
    Function0<Fragment> {
    override fun invoke(): Fragment {
        return this.fragment
    }
}
