package common

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import o.BlurHelper
import java.security.MessageDigest

/** Glide transformation that blurs the loaded background image with RenderScript. */
class BlurBackgroundTransformation(private val context: Context) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val sharedRenderScript = BlurHelper.instance?.renderScript
        val renderScript = sharedRenderScript ?: RenderScript.create(context)
        val blurred = toTransform.copy(Bitmap.Config.ARGB_8888, true)
        val input = Allocation.createFromBitmap(renderScript, blurred)
        val output = Allocation.createTyped(renderScript, input.type)
        val blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        blur.setRadius(RADIUS)
        blur.setInput(input)
        blur.forEach(output)
        output.copyTo(blurred)
        input.destroy()
        output.destroy()
        blur.destroy()
        if (sharedRenderScript == null) renderScript.destroy()
        return blurred
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is BlurBackgroundTransformation

    override fun hashCode(): Int = ID.hashCode()

    companion object {
        private const val ID = "common.BlurBackgroundTransformation"
        private const val RADIUS = 25f
    }
}
