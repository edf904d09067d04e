/*
 * Builds and fills sponsor list rows: createHolder wires the title, image and level views,
 * bindImage loads the sponsor image with rounded corners, bindTitles fills the level label and can
 * hide the image, and applyTheme tints the label. The bind and theme methods cast the holder to
 * SponsorHolder and the info to SponsorRowInfo, so they depend on createHolder having made the
 * holder and on SponsorRowInfo data.
 */
package inflaters

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.ui.inflaters.rowinfo.SponsorRowInfo
import com.prirero.copaa17.R
import app.ImageLoader
import o.BaseRowInflater

class SponsorRowInflater : BaseRowInflater<BaseRowInflater.RowHolder, BaseRowInfo>() {

    override fun createHolder(view: View): BaseRowInflater.RowHolder {
        val holder = SponsorHolder(view)
        holder.title = view.findViewById(R.id.title)
        holder.image = view.findViewById(R.id.image_sender)
        holder.level = view.findViewById(R.id.label)
        return holder
    }

    override fun bindImage(url: String?, view: ImageView?,
                           info: BaseRowInfo?, fallback: String?) {
        info as SponsorRowInfo
        val fallbackUrl = fallback

        // The image is cleared only when both the URL and the fallback are null or empty; if only
        // one is empty, the loader is still called.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(fallbackUrl)) {
            view?.setImageBitmap(null)
            return
        }

        if (view != null) {
            view.visibility = View.VISIBLE

            // A view tagged with no_placeholder is cleared and never reaches the loader.
            if (view.getTag(R.id.no_placeholder) != null) {
                view.setImageBitmap(null)
                return
            }

            // The corner radius is 8 dp converted to pixels with the system density and truncated,
            // e.g. density 2.75 gives 22.
            ImageLoader.load(
                    url, view, null,
                    fallbackUrl = fallbackUrl,
                    cornerRadius = ((8 * Resources.getSystem().displayMetrics.density).toInt()))
        }
    }

    override fun bindTitles(holder: BaseRowInflater.RowHolder?, info: BaseRowInfo?) {
        holder as SponsorHolder
        info as SponsorRowInfo

        super.bindTitles(holder, info)

        val level = info.level
        if (!TextUtils.isEmpty(level)) {
            holder.level.text = level
            holder.level.contentDescription = "${info.prefix} ${info.level}"
            holder.level.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the label's space in the layout, so the row keeps its shape.
            holder.level.visibility = View.INVISIBLE
        }

        // The hide_img value defaults to false when navDoc, the template map or the key is
        // missing; this method only ever sets the image to GONE.
        val hideImage = navDoc?.mustacheTemplates?.get("hide_img") ?: false
        val isHideImage = CouchTyper.toBoolean(hideImage, false)

        if (isHideImage) {
            holder.image?.visibility = View.GONE
        }
    }

    override fun applyTheme(holder: BaseRowInflater.RowHolder?, info: BaseRowInfo?) {
        holder as SponsorHolder
        info as SponsorRowInfo

        // mutate gives this label its own background state, so setting its color does not recolor
        // other rows sharing that drawable; the background must be a GradientDrawable.
        super.applyTheme(holder, info)

        (holder.level.background.mutate() as GradientDrawable)
                .setColor(ColorStateList.valueOf(info.levelColor))

        holder.level.setTextColor(ColorStateList.valueOf(info.textColor))
    }

    class SponsorHolder(rowView: View) : BaseRowInflater.RowHolder(rowView) {
        /**
         * level is assigned in createHolder; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit internal var level: TextView
    }

}
