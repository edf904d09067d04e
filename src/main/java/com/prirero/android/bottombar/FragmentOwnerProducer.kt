package com.prirero.android.bottombar

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(private val afterInit: Fragment) :
    Function0<Fragment> {
    /**
     * Always returns the fragment passed in at construction.
     */
    override fun invoke(): Fragment {
        val function1Capture: Fragment = this.afterInit
        return function1Capture
    }
}
