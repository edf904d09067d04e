package o

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.ImageLoader
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prirero.android.InAppImageLoadingListener
import com.prirero.android.databinding.InAppNotificationLayoutBinding
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.notification.inapp.data.InAppNotificationStyle
import com.prirero.android.notification.inapp.data.InAppNotificationView
import com.prirero.android.utils.ObjectMapperFactory
import util.ActivityHolder

/**
 * Shows a posted in-app notification (a push's, a signal's or prirero://postnotification's) on the screen the user
 * is on, when its data carries a "title": a bottom sheet with the title, the "subtitle" and the "image" (a URL), in
 * the colours of its "style" ("icon_color", "text_color", "background_color"; the theme's navigation bar colours by
 * default). A tap runs its "action" (an app script: "path" and "params") and closes it; after "duration"
 * milliseconds it closes by itself (without one it stays until swiped down, or tapped when it has an action). A notification without a
 * title only reaches the screens that listen for its name.
 */
object InAppNotificationDisplay {

    /** Fills an in-app notification's sheet and shows it; each setter returns the binder. */
    interface Binder {
        fun setContent(bitmap: Bitmap?, style: InAppNotificationStyle): Binder

        fun setAction(action: AppScriptInfo): Binder

        fun setDismissDelay(delayMillis: Long): Binder

        fun show()
    }

    private const val IMAGE_SIZE_DP = 48

    @JvmStatic
    fun show(data: Map<String, Any?>?) {
        val title = data?.get("title") as? String ?: return
        // Pushes and signals arrive off the main thread.
        Handler(Looper.getMainLooper()).post {
            val activity = try {
                ActivityHolder.instance.get()
            } catch (e: IllegalStateException) {
                // no screen to show it on
                return@post
            }
            val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return@post
            val overlay = CoordinatorLayout(activity)
            val binding = InAppNotificationLayoutBinding.inflate(activity.layoutInflater, overlay, true)
            binding.inAppNotificationTitle.text = title
            val subtitle = data["subtitle"] as? String
            binding.inAppNotificationSubtitle.text = subtitle
            binding.inAppNotificationSubtitle.visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE

            val behavior = BottomSheetBehavior<View>().apply {
                isHideable = true
                skipCollapsed = true
                state = BottomSheetBehavior.STATE_HIDDEN
                addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) content.removeView(overlay)
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                })
            }
            (binding.root.layoutParams as CoordinatorLayout.LayoutParams).behavior = behavior
            binding.root.visibility = View.INVISIBLE
            content.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            val binder: Binder = InAppNotificationViewBinder(InAppNotificationView(binding.root, behavior))
            (data["action"] as? Map<*, *>)?.let {
                binder.setAction(ObjectMapperFactory.getObjectMapper().convertValue(it, AppScriptInfo::class.java))
            }
            (data["duration"] as? Number)?.let { binder.setDismissDelay(it.toLong()) }

            val colors = data["style"] as? Map<*, *> ?: emptyMap<String, Any>()
            val navigationBar = ThemeHelper.getInstance().navigation
            val style = InAppNotificationStyle(
                colors["icon_color"] as? String ?: "",
                colors["text_color"] as? String ?: navigationBar.path("title").path("font_color").asText(),
                colors["background_color"] as? String ?: navigationBar.path("background_color").asText()
            )
            val image = data["image"] as? String
            if (image.isNullOrEmpty()) {
                binding.inAppNotificationImage.visibility = View.GONE
                binder.setContent(null, style).show()
            } else {
                val size = (IMAGE_SIZE_DP * activity.resources.displayMetrics.density).toInt()
                ImageLoader.loadImage(image, activity, size, size, InAppImageLoadingListener(binder, style))
            }
        }
    }
}
