/*
 * Opens a media link: a live stream id starts the virtual session activity, otherwise a URL is
 * routed to the in-app player when PlaybackManager supports it, or to a custom tab when it does
 * not. With neither value, an IllegalArgumentException carrying the parameters is recorded, and
 * failures at any step are logged instead of thrown.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.ui.player.PlayerFragment
import com.prirero.copaa17.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import shared.CustomTabArgs
import o.ErrorLog
import o.PlaybackManager
import o.VirtualSessionActivity

class PictureInPictureFunction : PrireRoFunction() {

    override fun execute(fragment: Fragment) {
        try {
            val url = parameters["url"] as String?
            val liveStreamId = parameters[""] as? String
            liveStreamId?.let {
                launchVirtualSession(fragment, it)
            } ?: run {
                url?.let {
                    try {
                        // The player handles only URLs that PlaybackManager accepts; any other URL
                        // opens in a custom tab.
                        val isPlayableUrl = PlaybackManager.isSupportedUrl(it)

                        if (isPlayableUrl) {
                            NavHostFragment.findNavController(fragment).navigate(
                                R.id.to_fragment_player,
                                PlayerFragment.createBundle(it, null, false),
                                null,
                                null
                            )
                        } else {
                            NavHostFragment.findNavController(fragment).navigate(
                                R.id.to_custom_tab,
                                CustomTabArgs.fromUrl(it),
                                null,
                                null
                            )
                        }
                    } catch (e: Exception) {
                        // Navigation failures here go only to ErrorLog, while the outer catch also
                        // records to Crashlytics.
                        ErrorLog.logError(e)
                    }
                } ?: run {
                    // Neither a live stream id nor a URL was given, so nothing is opened and the
                    // full parameter map is recorded for diagnosis.
                    FirebaseCrashlytics.getInstance().recordException(
                        IllegalArgumentException("Impossible to launch picture in picture with these params: $parameters")
                    )
                }
            }
        } catch (hError: Exception) {
            ErrorLog.logError(hError)
            FirebaseCrashlytics.getInstance().recordException(hError)
        }
    }

    fun launchVirtualSession(
        fragment: Fragment,
        liveStreamId: String
    ) {
        val activity = fragment.requireActivity()
        // No nav doc is passed; the session activity is given only the live stream id.
        activity.startActivity(VirtualSessionActivity.createIntent(activity, null, liveStreamId))
    }
}
