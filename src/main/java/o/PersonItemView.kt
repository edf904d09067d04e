/*
 * Builds a list row with an avatar, name, description, divider and overflow icon by inflating the
 * person_item layout into this frame and keeping references to its children. The other two
 * constructors reach the three-argument one by passing null attributes and a zero style attribute,
 * so the children are looked up only there. Callers then fill the row through the setters.
 */
package o

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import app.PopupMenuClickListener
import com.prirero.copaa17.R

class PersonItemView: FrameLayout {
    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):
            super(context, attrs, defStyleAttr) {
        // Inflation has to come first, because the findViewById calls only find these ids once the
        // layout is attached to this view.
        inflate(context, R.layout.person_item, this)

        avatarView = findViewById(R.id.avatar)
        nameView = findViewById(R.id.name)
        descriptionView = findViewById(R.id.description)
        dividerView = findViewById(R.id.divider)
        overflowView = findViewById(R.id.overflow)
    }

    internal val avatarView: ImageView
    internal val nameView: TextView
    internal val descriptionView: TextView
    private val dividerView: View
    internal val overflowView: ImageView

    fun setAvatar(avatar: Bitmap) {
        avatarView.setImageBitmap(avatar)
    }

    fun setName(name: String) {
        nameView.text = name
    }

    fun setDescription(description: String) {
        descriptionView.text = description
    }

    fun setDividerVisibility(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the space the divider takes in layout.
        dividerView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setOverflowVisibility(visible: Boolean) {
        overflowView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setOverflowMenu(popupMenu: PopupMenu) {
        // This shows the icon even if setOverflowVisibility(false) hid it earlier, and it wraps
        // the given menu as the click listener.
        overflowView.visibility = View.VISIBLE
        overflowView.setOnClickListener(PopupMenuClickListener(popupMenu))
    }
}
