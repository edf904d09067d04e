package o

import android.graphics.drawable.Drawable
import android.view.View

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

        // Feed items are read through FeedHelper by id. Other images are turned into a bitmap and
        // passed in the fullscreen fragment's arguments.
        if (fromFeed) {
            FeedHelper.read(activity, feedItemId)
        } else {
            val bitmap = ImageUtils.drawableToBitmap(image)
            AudioAttributesImplApi26Parcelizer.write(view).IconCompatParcelizer(
                R.id.to_fragment_fullscreen_image,
                FullscreenImageFragment.fullscreenArgs(bitmap),
                null,
                null
            )
        }
    }
}
