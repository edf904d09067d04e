/*
 * Plays one media item described by a MediaNavDoc and shows its title. The view binding is created
 * in onViewCreated and cleared in onDestroyView, and the player listener uses it to hide the
 * progress bar and play icon as playback loads and renders. Every lifecycle step gets the
 * controller from PlayerControllers.of(this). onResume either starts playback, for auto-play, or
 * only loads the URI; startPlayer attaches the listener and prepares the media; onStop releases
 * the controller unless the activity is changing configuration. getMediaUrl turns the doc's
 * mediaUrl into a playable address.
 */
package com.prirero.android.fragments

import o.ClassResolver
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.core.net.toUri
import com.prirero.android.databinding.FragmentMediaNavBinding
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.MediaNavDoc
import com.prirero.copaa17.R
import o.Injection
import o.PlayerControllers
import o.PictureInPictureController
import o.PlaybackListener

class MediaNavFragment : NavFrg<MediaNavDoc>(R.layout.fragment_media_nav) {

    private var _binding: FragmentMediaNavBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private val playerListener = object : PlaybackListener {

        // Once the first frame is drawn, both the spinner and the play overlay are hidden.
        override fun onRenderedFirstFrame() {
            binding.loadingProgressBar.visibility = View.GONE
            binding.iconPlay.visibility = View.GONE
        }

        override fun onLoadingChanged(isLoading: Boolean) {
            when (isLoading) {
                true -> binding.loadingProgressBar.visibility = View.VISIBLE
                false -> binding.loadingProgressBar.visibility = View.GONE
            }
        }

        override fun onMutedStateChanged(muted: Boolean) {
        }

        override fun onMetaData(metaData: Map<String, Any?>?) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every fragment creation and registers each PictureInPictureActivities value with
        // the controller.
        PictureInPictureActivities.values().forEach { PictureInPictureController.register(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When hasToolbar is set, the binding is bound to the root's second child instead of the
        // root itself.
        _binding = FragmentMediaNavBinding.bind(if (hasToolbar) (view as ViewGroup).getChildAt(1) else view)
        setupViews()
    }

    private fun setupViews() {
        themeViews()

        binding.playerView.shutter?.visibility = View.GONE
        // Without auto-play, the play icon stays visible and starts playback when tapped.
        binding.iconPlay.visibility = if (navDoc.isAutoPlay) View.GONE else View.VISIBLE

        binding.iconPlay.setOnClickListener {
            startPlayer()
        }

        binding.mediaTitle.text = navDoc.mediaTitle
    }

    private fun themeViews() {
        with(navThemeDirectives) {
            Themer.themeView("view", view, this, ContrastModeColor.Primary)
            Themer.applyTextTheme("title", binding.mediaTitle, this, ContrastModeColor.Primary)
        }
    }

    override fun onReloadTriggered() {
    }

    override fun onResume() {
        super.onResume()
        // Outside auto-play the URI is only loaded; if loadUri returns false, the controller drops
        // its data source and is released.
        if (navDoc.isAutoPlay) {
            startPlayer()
        } else {
            val controller = PlayerControllers.of(this)
            val mediaUri = getMediaUrl().toUri()
            if (!controller.loadUri(mediaUri)) {
                controller.dataSource = null
                controller.release()
            }
        }
    }

    fun startPlayer() {
        val controller = PlayerControllers.of(this)
        // The listener is added on each call; onDestroyView removes it.
        controller.listeners.add(playerListener)
        controller.prepare(getMediaUrl())
        binding.playerView.setController(controller)
    }

    override fun onStop() {
        super.onStop()
        val activity = activity
        // Releases only when the activity exists and isn't being recreated for a configuration
        // change, so rotation keeps the player; with no activity, nothing is released.
        if (activity?.isChangingConfigurations == false) {
            val controller = PlayerControllers.of(this)
            controller.dataSource = null
            controller.release()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val controller = PlayerControllers.of(this)
        controller.listeners.remove(playerListener)
        // The controller is detached from the player view before the binding is dropped, so the
        // view holds no controller after destruction.
        binding.playerView.setController(null)
        _binding = null
    }

    private fun getMediaUrl(): String {
        val doc = navDoc
        // A null mediaUrl gives an empty string, and so does a path without exactly two non-empty
        // segments.
        val assetPath = doc.mediaUrl ?: return ""

        // Addresses that start with one of these schemes are returned unchanged.
        if (assetPath.startsWith("http://") ||
            assetPath.startsWith("https://") ||
            assetPath.startsWith("content://") ||
            assetPath.startsWith("file://") ||
            assetPath.startsWith("asset://")
        ) {
            return assetPath
        }

        // For example, "/media/clip1" and "media/clip1" both give collection "media" and key
        // "clip1", while "a/b/c" gives three segments and so an empty string.
        val pathSegments = assetPath.split("/").filter {
            it.isNotEmpty()
        }

        if (pathSegments.size != 2) return ""

        val collectionId = pathSegments[0]
        val fileKey = pathSegments[1]

        // The active event's node URL and event id, together with the two path segments, make up
        // the four arguments passed to the resolved method.
        val session = Injection.repository()
        val activeEvent = session.activeEvent
        val nodeUrl = activeEvent.nodeUrl
        val eventId = activeEvent.eid
        // the url builder lives in a class resolved at runtime and is looked up by name
        return try {
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
            val target = ClassResolver.resolve(
                View.MeasureSpec.getMode(0) + 32,
                (1 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)).toChar(),
                if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1
            ) as Class<*>
            target.getMethod(
                "AudioAttributesCompatParcelizer",
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java
            ).invoke(null, nodeUrl, eventId, collectionId, fileKey) as String
        } catch (e: Throwable) {
            // Reflection wraps an exception thrown by the invoked method in an
            // InvocationTargetException, so its cause is rethrown to surface the original error.
            throw e.cause ?: e
        }
    }
}
