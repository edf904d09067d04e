/*
 * Handles a failed photo load for a participant row. After the base handling, it shows the
 * initials of the person's name in the row's placeholder label.
 */
package app

import android.view.View
import o.VideoCallCoordinator

class PaxImageLoadListener(
    private val holder: PaxAdapter.PaxViewHolder,
    private val adapter: PaxAdapter,
    private val pair: Pair<String, String>
) : ImageLoader.ImageListener() {
    override fun onLoadingFailed(exception: Exception?) {
        super.onLoadingFailed(exception)

        holder.binding.paxNameImg.visibility = View.VISIBLE
        holder.binding.paxNameImg.text =
            VideoCallCoordinator.getInitials(pair.second)
    }
}
