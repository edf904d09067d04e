/*
 * Shows a stored nav document chosen by "nav_id", or by "_id" when "nav_id" is empty or missing.
 * It clears the back stack down to home, merges the stored document with the call's parameters,
 * and presents the result through addTopFragment.
 */
package com.prirero.android.functions

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.copaa17.R
import core.NavRouting
import o.App
import o.AppLogger

class ShowNavFunction : UIPrireRoFunction() {

    override fun execute(frg: Fragment) {
        try {
            val params = parameters

            var navId = params["nav_id"] as String?
            if (TextUtils.isEmpty(navId)) {
                navId = params["_id"] as String?
            }

            NavHostFragment.findNavController(frg).apply {
                // popBackStack returns true only if it popped entries above home, and home itself
                // is then popped too. When home is already on top, nothing is popped and home
                // stays.
                if (popBackStack(R.id.fragment_home, false)) {
                    popBackStack()
                }
            }
            // The nav of that id is shown in home's place, with the call's values over the event's stored doc.
            val doc = HashMap<String, Any?>()
            (App.instance.navDocs()[navId] as Map<String, Any?>?)?.let { doc.putAll(it) }
            doc.putAll(params)
            // Jackson converts the merged map to a NavDoc. A field that cannot be converted
            // throws, and the exception is reported.
            addTopFragment(frg, NavRouting.TypedNavArgs(ObjectMapperFactory.create().convertValue(doc, NavDoc::class.java), false, true))
        } catch (e: Exception) {
            AppLogger.report(e)
        }


    }

}
