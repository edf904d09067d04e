package com.prirero.android.functions

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.PrireRoActivity
import com.prirero.android.models.navdoc.NavDoc
import com.google.firebase.crashlytics.FirebaseCrashlytics

abstract class UIPrireRoFunction : PrireRoFunction() {

    open fun addTopFragment(fragment: Fragment, directions: NavDirections) {
        try {
            // If there is no activity or lifecycle state, it counts as paused.
            val surePaused = fragment.activity?.lifecycle?.currentState?.let {
                it < Lifecycle.State.RESUMED
            } ?: true

            // Navigation runs directly only when the activity is at least RESUMED. Otherwise the
            // directions go to PrireRoActivity by intent.
            if (!surePaused) {
                NavHostFragment.findNavController(fragment).navigate(directions.actionId, directions.arguments)
            } else {
                // Not resumed: hand the directions over to PrireRoActivity
                val intent =
                    Intent(fragment.context, PrireRoActivity::class.java)
                // This brings an existing PrireRoActivity to the front instead of stacking a new
                // one.
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                intent.putExtra("NAV_DIRECTIONS_ID", directions.actionId)
                intent.putExtra("NAV_DIRECTIONS_BUNDLE", directions.arguments)
                fragment.context?.startActivity(intent)
            }
        } catch (e: Exception) {
            val errorTracker = FirebaseCrashlytics.getInstance()
            // The NavDoc id, when present, is stored as a key before the error is reported.
            val nd = directions.arguments.getSerializable("nav_doc")
            if (nd is NavDoc) {
                nd.id?.let { errorTracker.setCustomKey("NavDoc", it) }
            }
            errorTracker.recordException(e)
        }
    }
}
