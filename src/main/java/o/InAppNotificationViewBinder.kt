/*
 * Fills in and shows a bottom-sheet in-app notification whose views are found inside the layout by
 * tag. The views get an image, colors from a style, a click action and an optional automatic
 * dismissal. Each setter returns the binder itself so calls can be chained. show makes the layout
 * visible and posts a follow-up task half a second later. The click listener, dismiss task and
 * post-show task each receive this binder, so they share the stored action and bottom-sheet
 * behavior.
 */
package o

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.notification.inapp.data.InAppNotificationStyle
import com.prirero.android.notification.inapp.data.InAppNotificationView

class InAppNotificationViewBinder(inAppNotificationView: InAppNotificationView) :
        InAppNotificationDisplay.Binder {

    val bottomSheetLayout: ViewGroup = inAppNotificationView.bottomSheetLayout
    internal val bottomSheetBehavior: BottomSheetBehavior<View> = inAppNotificationView.bottomSheetBehavior
    internal var action: AppScriptInfo? = null

    override fun setContent(bitmap: Bitmap?, style: InAppNotificationStyle): InAppNotificationDisplay.Binder {
        bottomSheetLayout.findViewWithTag<ImageView>("inAppNotificationImageTag")
                .setImageBitmap(bitmap)
        // The tint applies only when the style gives a non-empty icon color; otherwise the bitmap
        // keeps its own colors. SRC_IN keeps the image's alpha shape and fills it with the color.
        when {
            style.iconColor.isNotEmpty() ->
                bottomSheetLayout.findViewWithTag<ImageView>("inAppNotificationImageTag")
                        .setColorFilter(
                                ThemeHelper.getInstance()
                                        .parseColor(style.iconColor, android.R.color.white),
                                PorterDuff.Mode.SRC_IN)
        }


        val textColor = style.textColor
        // The title and subtitle both take the style's single text color.
        bottomSheetLayout.findViewWithTag<TextView>("inAppNotificationTitleTag")
                .setTextColor(ThemeHelper.getInstance()
                        .parseColor(textColor, android.R.color.white))

        bottomSheetLayout.findViewWithTag<TextView>("inAppNotificationSubtitleTag")
                .setTextColor(ThemeHelper.getInstance()
                        .parseColor(textColor, android.R.color.white))

        val bgColor = ThemeHelper
                .getInstance()
                .parseColor(style.backgroundColor, android.R.color.white)
        // Tint the notification container with the background color.
        (bottomSheetLayout.findViewWithTag("inAppNotificationContainerTag") as RelativeLayout)
                .setBackgroundTintList(ColorStateList.valueOf(bgColor))

        return this
    }

    override fun setAction(action: AppScriptInfo): InAppNotificationDisplay.Binder {
        // The action is stored on the binder so that the click listener, which is given this
        // binder, can reach it.
        this.action = action
        bottomSheetLayout.findViewWithTag<RelativeLayout>("inAppNotificationContainerTag").setOnClickListener(NotificationClickListener(this))

        return this
    }

    override fun setDismissDelay(delayMillis: Long): InAppNotificationDisplay.Binder {
        // A delay of zero means no automatic dismissal. Any other value posts a DismissTask on the
        // layout after that many milliseconds.
        if (delayMillis != 0L)
            bottomSheetLayout.postDelayed(DismissTask(this), delayMillis)

        return this
    }

    override fun show() {
        bottomSheetLayout.visibility = View.VISIBLE
        // The follow-up task runs 500 ms after the layout becomes visible.
        bottomSheetLayout.postDelayed(PostShowTask(this), 500)
    }
}
