/*
 * Clears the image when neither URL nor placeholder is given. Otherwise it makes the view visible
 * and passes both to ImageLoader, unless the view carries the no_placeholder tag.
 */
package o

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.copaa17.R

class PlaceholderImageLoader : BaseImageLoader() {

    override fun loadImage(url: String?, view: ImageView?, info: BaseRowInfo?, placeholderUrl: String?) {

        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(placeholderUrl)) {
            view?.setImageBitmap(null)
            return
        }

        if (view != null) {
            view.visibility = View.VISIBLE
            // Any non-null value under this tag counts, and the view is then left visible but
            // empty.
            if (view.getTag(R.id.no_placeholder) != null) {
                view.setImageBitmap(null)
                return
            }

            ImageLoader.load(url,
                    view,
                    placeHolderUrl = placeholderUrl ?: "")
        }
    }
}
