/*
 * Builds a MaterialButton's background as layers that share one ShapeModel: a transparent stroke
 * layer at the bottom and a tinted, stroked shape layer above it, both wrapped in an
 * InsetDrawable. Where RippleDrawable is supported, the inset goes inside a RippleDrawable with a
 * white shape mask. Otherwise a RippleMaskDrawable tinted with the ripple colour becomes a third
 * layer. buildDrawable keeps the outer layered drawable in layers, and getShapeLayer,
 * getMaskLayer, setShape and updateStroke read it back, so they do nothing until buildDrawable has
 * run. The public fields hold the tint, stroke, ripple, corner and inset settings these methods
 * read.
 */
package app

import com.prirero.copaa17.R

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import com.google.android.material.button.MaterialButton

/**
 * Builds and updates the layered background drawable of a [MaterialButton].
 */
class ButtonBranding(
    var button: MaterialButton,
    var shape: ShapeModel
) {
    companion object {
        /**
         * Set once when the class loads; it picks the branch in buildDrawable and how
         * getShapeLayer and getMaskLayer find the layers, so both must agree on it.
         */
        val supportsRipple = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    /**
     * When false, setVerticalInsets builds a fresh drawable and hands it to the button before it
     * changes the padding.
     */
    var isDrawableSet = false
    private var layers: LayerDrawable? = null

    var tintList: ColorStateList? = null
    var tintMode: PorterDuff.Mode? = null
    var strokeColor: ColorStateList? = null
    var useTheme = false
    var rippleColor: ColorStateList? = null
    var rippleMask: Drawable? = null
    /**
     * Passed as the float first argument of every strokeWith and strokeWithColor call, both here
     * and in updateStroke.
     */
    var cornerRadius = 0
    /**
     * The four insets go to InsetDrawable in the order left, top, right, bottom. Only
     * setVerticalInsets changes top and bottom after construction.
     */
    var insetTop = 0
    var insetBottom = 0
    var insetLeft = 0
    var insetRight = 0
    var strokeWidth = 0
    var extraFlag = false
    var itemReceiver = 0
    var pendingUpdate = false

    fun buildDrawable(): Drawable {
        // Background Drawable
        val background = ShapedDrawable(shape).also {
            it.attachContext(button.context)
            DrawableTints.applyTintList(it, tintList)
            tintMode?.let { mode -> DrawableTints.applyTintMode(it, mode) }
            it.strokeWith(cornerRadius.toFloat(), strokeColor)
        }

        // Stroke Drawable
        val stroke = ShapedDrawable(
            shape
        ).also {
            // The transparent tint leaves only this layer's outline visible. Its colour is the
            // theme's colorSurface when useTheme is set, otherwise 0, which is fully transparent.
            it.setTint(Color.TRANSPARENT)
            it.strokeWithColor(
                cornerRadius.toFloat(),
                // R.attr.colorSurface is a theme attribute resource id
                if (useTheme) ThemeColorResolver.resolve(button.context, R.attr.colorSurface, button.javaClass.canonicalName) else 0
            )
        }

        return if (supportsRipple) {
            rippleMask = ShapedDrawable(shape).also {
                // A RippleDrawable only uses the mask's opaque area, so plain white is enough; the
                // mask shares the button's shape so the ripple stays inside the corners.
                DrawableTints.applyTint(it, Color.WHITE)
            }
            // Here layers holds the RippleDrawable itself. Its layer 0 is the inset and its layer
            // 1 is the mask, which is what the lookups below rely on.
            RippleDrawable(
                RippleSupport.ColorHelper.sanitize(rippleColor),
                InsetDrawable(
                    LayerDrawable(
                        arrayOf(
                            stroke,
                            background
                        )
                    ),
                    insetLeft,
                    insetTop,
                    insetRight,
                    insetBottom
                ),
                rippleMask
            ).also { layers = it }
        } else {
            // Without platform ripples, the mask is stacked on top as layer 2 and tinted with the
            // ripple colour. layers then holds the inner LayerDrawable, not the inset that wraps
            // it.
            rippleMask = RippleMaskDrawable(shape)
            DrawableTints.applyTintList(
                rippleMask,
                RippleSupport.ColorHelper.sanitize(rippleColor)
            )
            InsetDrawable(
                LayerDrawable(
                    arrayOf(
                        stroke,
                        background,
                        rippleMask
                    )
                ).also { layers = it }, insetLeft, insetTop, insetRight, insetBottom
            )
        }
    }

    /**
     * strokeLayer=false gives layer 1 (background), true gives layer 0 (stroke). With ripple
     * support both are reached through the inset wrapper. Null until buildDrawable has set
     * layers.
     */
    fun getShapeLayer(strokeLayer: Boolean): ShapedDrawable? {
        if (layers != null && layers!!.numberOfLayers > 0) {
            return (if (supportsRipple) {
                (layers!!.getDrawable(0) as InsetDrawable).drawable as LayerDrawable
            } else {
                layers!!
            }).getDrawable(if (!strokeLayer) 1 else 0) as ShapedDrawable?
        }
        return null
    }

    private fun getMaskLayer(): ShapeableLayer? {
        // Three layers means the non-ripple stack, where the mask is index 2. Two layers means the
        // RippleDrawable, where index 1 is its mask.
        return if (layers != null && layers!!.numberOfLayers > 1) {
            if (layers!!.numberOfLayers > 2) {
                layers!!.getDrawable(2) as ShapeableLayer?
            } else {
                layers!!.getDrawable(1) as ShapeableLayer?
            }
        } else {
            null
        }
    }

    fun setVerticalInsets(top: Int, bottom: Int) {
        // The old padding and insets are read before anything changes. For example, paddingTop 12
        // with insetTop 6 changed to 10 gives a new top padding of 12 + 10 - 6 = 16, so the
        // content keeps its place inside the inset.
        val oldLeft = ViewIds.paddingStartOf(button)
        val oldTop = button.paddingTop
        val oldRight = ViewIds.paddingEndOf(button)
        val oldBottom = button.paddingBottom
        val oldInsetTop = insetTop
        val oldInsetBottom = insetBottom

        insetTop = top
        insetBottom = bottom

        if (!isDrawableSet) {
            button.RemoteActionCompatParcelizer(buildDrawable())
            // The rebuilt background layer takes the stored strokeWidth; the stroke layer is left
            // as buildDrawable made it.
            getShapeLayer(false)?.applyStrokeWidth(strokeWidth)
        }

        ViewIds.applyPadding(
            button,
            oldLeft,
            oldTop + top - oldInsetTop,
            oldRight,
            oldBottom + bottom - oldInsetBottom
        )
    }

    /**
     * Keeps the stroke, background and mask layers on the same outline. Before buildDrawable, all
     * three lookups return null and nothing changes.
     */
    fun setShape(shapeModel: ShapeModel) {
        getShapeLayer(false)?.setShapeAppearanceModel(shapeModel)
        getShapeLayer(true)?.setShapeAppearanceModel(shapeModel)
        getMaskLayer()?.setShapeAppearanceModel(shapeModel)
    }

    fun updateStroke() {
        getShapeLayer(false).also { background ->
            val strokeLayer = getShapeLayer(true)
            // The stroke layer is only re-stroked when the background layer exists. It uses the
            // same theme-or-transparent colour rule as buildDrawable.
            background?.apply {
                strokeWith(cornerRadius.toFloat(), strokeColor)
                strokeLayer?.strokeWithColor(
                    cornerRadius.toFloat(),
                    if (useTheme) ThemeColorResolver.resolve(
                        button.context,
                        R.attr.colorSurface,
                        button.javaClass.canonicalName
                    ) else 0
                )
            }
        }
    }
}
