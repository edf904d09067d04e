package com.prirero.android.functions

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.prirero.copaa17.R
import o.AppLogger

class ShowNavFunction : UIPrireRoFunction() {

    override fun execute(frg: Fragment) {
        try {
            val params = parameters

            if (TextUtils.isEmpty(params["nav_id"] as String?)) {
                params["_id"]
            }

            NavHostFragment.findNavController(frg).apply {
                // When fragment_home is on the stack it is popped to, and the following pop
                // removes home itself.
                if (popBackStack(R.id.fragment_home, false)) {
                    popBackStack()
                }
            }
        } catch (e: Exception) {
            // Navigation errors are reported, not thrown.
            AppLogger.report(e)
        }


    }

}
