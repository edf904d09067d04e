/*
 * Completes an in-app notification once its image load ends: success converts the drawable to a
 * bitmap and sets it as content with the style, failure sets content with no image, and either way
 * the notification is shown.
 */
package com.prirero.android

import android.graphics.drawable.Drawable
import com.prirero.android.notification.inapp.data.InAppNotificationStyle
import o.AppLogger
import o.ImageConverter
import app.ImageLoader
import o.InAppNotificationDisplay

class InAppImageLoadingListener(
        private val request: InAppNotificationDisplay.Binder,
        private val style: InAppNotificationStyle) : ImageLoader.ImageListener() {

    override fun onLoadingFailed(e: Exception?) {
        super.onLoadingFailed(e)
        try {
            request
                    .setContent(null, style)
                    .show()
        } catch (e: Exception) {
            // Errors while building or showing the notification are logged, not passed back to the
            // image loader.
            AppLogger.logError(e)
        }
    }

    override fun onLoadingComplete(drawable: Drawable?) {
        super.onLoadingComplete(drawable)
        try {
            request
                    .setContent(drawable?.let { ImageConverter.toBitmap(it) }, style)
                    .show()
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }
}
