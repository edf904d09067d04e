/*
 * Puts a loaded attachment image into the given icon as a bitmap, or hides the icon when loading
 * fails.
 */
package com.prirero.android.modules.feed

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.ImageLoader
import o.ImageConverter

class AttachmentImageListener(private val attachmentIcon: ImageView): ImageLoader.ImageListener() {
    /**
     * GONE also drops the icon from the layout.
     */
    override fun onLoadingFailed(e: Exception?) {
        attachmentIcon.visibility = View.GONE
    }

    override fun onLoadingComplete(resource: Drawable?) {
        attachmentIcon.setImageBitmap(ImageConverter.toBitmap(resource!!))
    }
}
