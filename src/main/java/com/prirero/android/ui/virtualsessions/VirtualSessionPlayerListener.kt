/*
 * Player-control callbacks for the virtual session screen: the toolbar follows the player
 * controls' visibility, and fullscreen requests open the player screen with the controller's
 * current url and the fragment's stream id.
 */
package com.prirero.android.ui.virtualsessions

import androidx.navigation.fragment.findNavController
import com.prirero.android.databinding.FragmentVirtualSessionBinding
import com.prirero.android.ui.player.PlayerFragment
import com.prirero.copaa17.R
import shared.PlayerControlsListener
import shared.livePlayerController
import shared.visible

class VirtualSessionPlayerListener(
    private val binding: FragmentVirtualSessionBinding,
    private val fragment: VirtualSessionFragment
) : PlayerControlsListener {
    override fun onControlsVisibilityChanged(visible: Boolean) {
        binding.toolbar.visible = visible
    }

    override fun onFullscreenRequested() {
        // With no current url, the fullscreen request is ignored.
        livePlayerController.currentUrl?.let {
            fragment.findNavController().navigate(R.id.to_fragment_player, PlayerFragment.createBundle(it, fragment.liveStreamId))
        }
    }
}
