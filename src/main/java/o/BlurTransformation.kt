/*
 * Makes a blurred, half-size copy of a bitmap. IconCompatParcelizer takes an output bitmap from
 * the pool, and blurInto draws the source into it scaled down with a translucent white wash.
 * blurBitmap then blurs that bitmap in place with a RenderScript intrinsic, and the result goes
 * through onActivityPreStopped before it is returned. If RenderScript throws, the scaled, tinted
 * bitmap is returned unblurred.
 */
package o

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RSRuntimeException
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import java.security.MessageDigest

class BlurTransformation(private val context: Context) : SavedStateHandleController() {

    override fun IconCompatParcelizer(pool: setListAdapter, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        // With SCALE 0.5, a 1080x1920 source gives a 540x960 output. toInt truncates, so a width
        // of 1081 also gives 540.
        val scaledWidth = (toTransform.width * SCALE).toInt()
        val scaledHeight = (toTransform.height * SCALE).toInt()
        val outputBitmap = pool.write(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)

        var result: Bitmap? = blurInto(context, toTransform, outputBitmap, Color.argb(90, 255, 255, 255))
        if (result != null) result = onActivityPreStopped(result, pool).read

        return result
    }

    /**
     * @param bitmap The bitmap to blur.
     * @param outputBitmap A bitmap to resize, scale, and draw the original bitmap into.
     * @param withColor Color drawn over the scaled bitmap.
     *
     * @return A resized, scaled, and blurred bitmap.
     */
    private fun blurInto(context: Context, bitmap: Bitmap?, outputBitmap: Bitmap, withColor: Int): Bitmap? {
        // Locks on this transformation, so concurrent calls on one instance draw and blur one at a
        // time.
        synchronized(this) {
            if (bitmap != null) {
                /*
            setup for rendering to the outputBitmap
             */
                val scale = SCALE
                val outputCanvas = Canvas(outputBitmap)
                // The canvas is scaled by the same factor as the output size, so the whole source,
                // drawn at 0,0, exactly fills the smaller bitmap.
                outputCanvas.scale(scale, scale)

                val blurPaint = Paint()
                blurPaint.flags = Paint.FILTER_BITMAP_FLAG
                outputCanvas.drawBitmap(bitmap, 0f, 0f, blurPaint)
                // Color.argb(90, 255, 255, 255) is white at about 35% opacity, washed over the
                // whole scaled image before it is blurred.
                outputCanvas.drawColor(withColor)

                // Starts as the unblurred output, so an RSRuntimeException still yields the
                // scaled, tinted bitmap.
                var result: Bitmap? = outputBitmap

                try {
                    result = blurBitmap(context, outputBitmap)
                } catch (e: RSRuntimeException) {
                    // keep the unblurred bitmap
                }

                return result
            } else {
                // A null source yields the pool bitmap as fetched, with nothing drawn into it.
                return outputBitmap
            }
        }
    }

    /**
     * Blurs bitmap in place: its pixels are copied into one allocation, blurred into a second
     * allocation of the same type, and copied back, so the returned bitmap is the argument itself.
     */
    private fun blurBitmap(context: Context, bitmap: Bitmap): Bitmap? {
        var rsContext: RenderScript? = null
        var input: Allocation? = null
        var output: Allocation? = null
        var intrinsicBlur: ScriptIntrinsicBlur? = null

        try {
            rsContext = RenderScript.create(context)
            rsContext.messageHandler = RenderScript.RSMessageHandler()
            input = Allocation.createFromBitmap(rsContext, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT)
            output = Allocation.createTyped(rsContext, input!!.type)

            intrinsicBlur = ScriptIntrinsicBlur.create(rsContext, Element.U8_4(rsContext))
            intrinsicBlur!!.setInput(input)
            // 25 is the largest radius ScriptIntrinsicBlur accepts.
            intrinsicBlur.setRadius(25f)
            intrinsicBlur.forEach(output)

            output!!.copyTo(bitmap)
        } finally {
            // Runs on success and on failure, so any RenderScript objects created before an
            // exception are still destroyed.
            rsContext?.destroy()
            input?.destroy()
            output?.destroy()
            intrinsicBlur?.destroy()
        }

        return bitmap
    }

    override fun AudioAttributesCompatParcelizer(messageDigest: MessageDigest) {
        // The digest input doesn't depend on the context or any state, so every instance produces
        // the same key.
        messageDigest.update("blur transformation".toByteArray())
    }

    companion object {
        private const val SCALE = 0.5f
    }
}
