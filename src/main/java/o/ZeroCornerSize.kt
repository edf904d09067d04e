/*
 * A SizeProvider whose toPx returns zero pixels whatever the shape size or density, with a fixed
 * toString. It also exposes public mutable fields, visible to Java as plain fields through
 * JvmField, that neither method here reads.
 */
package o

import android.content.Context
import android.graphics.Matrix
import android.net.Uri
import com.pspdfkit.document.processor.PagePosition
import com.pspdfkit.document.processor.PageZOrder

class ZeroCornerSize internal constructor() : SizeProvider {
    @JvmField
    var context: Context? = null

    @JvmField
    var pagePosition: PagePosition? = null

    @JvmField
    var matrix: Matrix? = null

    @JvmField
    var zOrder: PageZOrder? = null

    @JvmField
    var source: PageSource? = null

    @JvmField
    var uri: Uri? = null

    @JvmField
    var value: Int = 0

    @JvmField
    var name: String? = null

    override fun toString(): String = "ZeroCornerSize"

    override fun toPx(shapeSize: Long, density: ReadObserver): Float = 0.0f
}
