/*
 * Builds a horizontal, wrap-content row of 32dp avatar images, each drawn from a string of
 * initials and a palette color. Each addInitials call bumps count. The first four calls add a new
 * ImageView whose id is kept in lastId, and later calls redraw that last view as a "+N" counter
 * instead. Every view after the first gets a negative left margin, so the avatars overlap.
 */
package o

import android.content.Context
import android.content.res.Resources
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

class InitialsView(ctx: Context) : LinearLayout(ctx) {
    /**
     * Number of addInitials calls so far, including calls that added no view; it drives both the
     * overflow switch and the margin rule.
     */
    @JvmField
    var count: Int = 0
    /**
     * Id of the most recently created ImageView, -1 until the first one is made; addPlusView
     * redraws that view.
     */
    @JvmField
    var lastId: Int = -1
    @JvmField
    val themeContext: Context
    init {
        id = generateViewId()
        layoutParams =
            LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        orientation = HORIZONTAL
        themeContext = ctx
    }

    fun addInitials(initials: String) {
        count += 1
        // The fifth and later calls add no view: count 5 turns the fourth avatar into "+2" and
        // count 6 into "+3", so three initials stay visible.
        if (count > 4) {
            addPlusView()
        } else {
            val imageView = createImageView()
            // The size is 32 times the system display density, e.g. 64 px at density 2.0; it comes
            // from Resources.getSystem(), not from this view's context.
            imageView.setImageDrawable(
                AvatarDrawable.Builder()
                    .withDefaults()
                    .width(Resources.getSystem().displayMetrics.density.times(32).toInt())
                    .height(Resources.getSystem().displayMetrics.density.times(32).toInt())
                    .build()
                    .toDrawable()
                    .create(
                        initials,
                        pickColor()
                    )
            )
            addView(imageView)
        }
    }

    // Replaces the last avatar with a "+N" counter for the avatars that do not fit.
    fun addPlusView() {
        // findViewById returns null for -1 or an unknown id, and the safe call below then skips
        // the redraw.
        val imageView = findViewById<ImageView>(lastId)
        val drawable = AvatarDrawable.Builder()
            .withDefaults()
            .width(Resources.getSystem().displayMetrics.density.times(32).toInt())
            .height(Resources.getSystem().displayMetrics.density.times(32).toInt())
            .build()
            .toDrawable()
            .create(
                "+" + (count - 3),
                pickColor()
            )
        imageView?.setImageDrawable(drawable)
    }

    /**
     * Takes one entry of ColorPalette.MATERIAL.colors at an index from its random source, so
     * colors can differ from call to call.
     */
    private fun pickColor(): Int {
        val colors = ColorPalette.MATERIAL.colors
        return colors[ColorPalette.MATERIAL.random.nextInt(colors.size)]
    }

    private fun createImageView(): ImageView {
        val imageView =
            ImageView(themeContext).apply {
                id = generateViewId()
                scaleType = ImageView.ScaleType.FIT_CENTER
                layoutParams = createLayoutParams()
            }
        // Each new view overwrites this id, so addPlusView always finds the latest avatar.
        lastId = imageView.id
        return imageView
    }

    /**
     * This relies on count having been incremented first: addInitials bumps count before
     * createImageView calls this, so the first avatar, at count 1, keeps a zero margin.
     */
    fun createLayoutParams(): LayoutParams =
        LayoutParams(
            Resources.getSystem().displayMetrics.density.times(32).toInt(),
            Resources.getSystem().displayMetrics.density.times(32).toInt()
        ).apply {
            // -12dp pulls each later avatar over its predecessor, e.g. -24 px at density 2.0.
            if (count != 1) leftMargin = Resources.getSystem().displayMetrics.density.times(-12).toInt()
        }
}
