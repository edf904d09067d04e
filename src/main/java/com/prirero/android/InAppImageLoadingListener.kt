package com.prirero.android

import android.graphics.drawable.Drawable
import com.prirero.android.notification.inapp.data.InAppNotificationStyle
import o.AppLogger
import common.BitmapConverter
import common.ImageLoader
import common.ImageLoading

class InAppImageLoadingListener(
        private val request: ImageLoader.Request,
        private val style: InAppNotificationStyle) : ImageLoading.ImageLoadingAdapter() {

    /**
     * A failed image still starts the request, with a null bitmap, so the notification goes out
     * without one.
     */
    override fun onLoadingFailed(e: Exception?) {
        super.onLoadingFailed(e)
        try {
            request
                    .load(null, style)
                    .start()
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    override fun onLoadingComplete(drawable: Drawable?) {
        super.onLoadingComplete(drawable)
        try {
            // drawable may be null here. Any conversion error lands in the same catch.
            request
                    .load(BitmapConverter.toBitmap(drawable), style)
                    .start()
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }
}
