package o

import android.graphics.drawable.Drawable
import android.view.View

import androidx.navigation.findNavController
import com.prirero.android.fragments.feed.FullscreenImageFragment
import com.prirero.android.helpers.FeedHelper
import com.prirero.copaa17.R

class FullscreenImageClickListener(
    private val fromFeed: Boolean,
    private val feedItemId: String?,
    private val image: Drawable?
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The click does nothing when no activity is found from the view's context.
        val activity = view.context?.findPrireRoActivity()
        if (activity == null) {
            return
        }

        // A feed video opens in the player at its URL. Other images are turned into a bitmap and
        // passed in the fullscreen fragment's arguments.
        if (fromFeed) {
            FeedHelper.openPlayer(activity, feedItemId)
        } else {
            val bitmap = ImageConverter.toBitmap(image!!)
            view.findNavController().navigate(
                R.id.to_fragment_fullscreen_image,
                FullscreenImageFragment.fullscreenArgs(bitmap),
                null,
                null
            )
        }
    }
}
