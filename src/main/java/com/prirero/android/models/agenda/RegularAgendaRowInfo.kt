/*
 * Binds a regular agenda row onto its view holder: the times, the title, an optional subtitle, a
 * wrapping row of colored tag labels, a row of inline images and a check mark for registered
 * sessions. Jackson fills the row from the inline_images, registered and tags keys plus the base
 * row fields. bindToViewHolder clears and rebuilds the tag and image views on each bind, picks the
 * bottom padding from what it showed, and themes the check mark from the event theme. It applies
 * contrast-mode colors last. An inline image without a usable picture falls back to a colored
 * circle or a one-letter drawable built from the image title.
 */
package com.prirero.android.models.agenda

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.NullNode
import com.google.android.flexbox.FlexboxLayout
import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter
import com.prirero.android.databinding.RowAgendaRegularBinding
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.EventTheme
import com.prirero.copaa17.R
import java.io.Serializable
import common.CheckMarkDrawable
import app.ImageLoader
import o.AvatarHelper
import o.ScreenUtils
import common.setVisible

class RegularAgendaRowInfo : BaseAgendaRowInfo() {

    /**
     * One inline image entry of a row, read from title and url. The setters are private, so only
     * deserialization fills these fields.
     */
    class InlineImage : Serializable {
        @JsonProperty("title")
        var title: String? = null
            private set

        @JsonProperty("url")
        var url: String? = null
            private set

        override fun toString(): String {
            return "InlineImage{" +
                    "title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    '}'
        }

        companion object {
            private const val serialVersionUID = 7130477987343384108L
        }
    }

    /**
     * One colored label of a row. Both colors are strings that ThemeHelper resolves to color ints
     * at bind time, so a null color falls back to a default there.
     */
    class Tag : Serializable {

        @JsonProperty("background_color")
        var backgroundColor: String? = null
            private set

        @JsonProperty("font_color")
        var fontColor: String? = null
            private set

        @JsonProperty("label")
        var label: String? = null
            private set

        override fun toString(): String {
            return "Tag{" +
                    "label='" + label + '\'' +
                    ", font_color='" + fontColor + '\'' +
                    ", backgroundColor='" + backgroundColor + '\'' +
                    '}'
        }

        companion object {
            private const val serialVersionUID = 962804084259878542L
        }
    }

    /**
     * A null list and an empty list both hide the images row.
     */
    @JsonProperty("inline_images")
    protected var inlineImages: List<InlineImage>? = null

    /**
     * Stays false when the registered key is absent, which hides the check mark.
     */
    @JsonProperty("registered")
    protected var isRegistered: Boolean = false

    @JsonProperty("tags")
    protected var tags: List<Tag>? = null

    /**
     * Does nothing unless the holder is a RegularAgendaViewHolder. Each view is set again on every
     * bind, so a recycled holder does not show leftovers from the row it held before.
     */
    override fun bindToViewHolder(holder: AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder, position: Int) {
        if (holder is AgendaDayRecyclerAdapter.RegularAgendaViewHolder) {
            val binding = holder.binding

            binding.startTime.text = start
            binding.endTime.text = end
            binding.title.text = title

            if (TextUtils.isEmpty(subtitle)) {
                binding.subtitle.setVisible(false)
            } else {
                binding.subtitle.text = subtitle
                binding.subtitle.setVisible(true)
            }

            // Holders are reused, so the child views added for the previous row must be removed
            // before this row's tags and images are added.
            binding.tagsLayout.removeAllViews()
            binding.imagesLayout.removeAllViews()

            val context = binding.tagsLayout.context

            binding.title.setTypeface(Typeface.DEFAULT, Typeface.BOLD)

            // Add tags if any, or hide the layout if not.
            if (tags.isNullOrEmpty().not()) {

                // The 4 dp gap goes to the right of and below each tag, which spaces neighbouring
                // tags in both directions.
                val margin = ScreenUtils.dpToPx(4f).toInt()

                tags!!.forEach { tag ->
                    val tagView = TextView(context)

                    tagView.layoutParams = FlexboxLayout.LayoutParams(
                            FlexboxLayout.LayoutParams.WRAP_CONTENT,
                            FlexboxLayout.LayoutParams.WRAP_CONTENT).apply {
                        setMargins(0, 0, margin, margin)
                    }

                    val tagBackground = context.resources.getDrawable(R.drawable.shape_tag)
                    // The tag shape is tinted with the tag's color, and the theme primary color is
                    // passed as the default. A tag with a null background_color uses the default.
                    tagBackground.setColorFilter(
                            tag.backgroundColor?.let { ThemeHelper.getInstance().resolveColor(it, Themer.getColorPrimary()) }
                                    ?: Themer.getColorPrimary(),
                            PorterDuff.Mode.SRC_ATOP)

                    tagView.background = tagBackground
                    tagView.text = tag.label

                    // A tag with a null font_color uses the default. Its default color is white.
                    tagView.setTextColor(tag.fontColor?.let { ThemeHelper.getInstance().resolveColor(it, Color.WHITE) } ?: Color.WHITE)
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f)

                    // Tags are left out of accessibility traversal and carry no content
                    // description.
                    tagView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    tagView.contentDescription = null

                    binding.tagsLayout.addView(tagView)
                }

                binding.tagsLayout.setVisible(true)
            } else {
                binding.tagsLayout.setVisible(false)
            }

            // Add inline images if any, or hide the layout if not.
            if (inlineImages.isNullOrEmpty().not()) {

                // Each inline image is a fixed 42 dp square with a 6 dp gap to its right and
                // below.
                val inlineImageSize: Int = ScreenUtils.dpToPx(42f).toInt()
                val imageMargin: Int = ScreenUtils.dpToPx(6f).toInt()

                inlineImages!!.forEach { inlineImage ->
                    val imageView = getInlineImage(context, inlineImage, inlineImageSize.toInt(), imageMargin.toInt())
                    binding.imagesLayout.addView(imageView)
                }

                binding.imagesLayout.setVisible(true)
            } else {
                binding.imagesLayout.setVisible(false)
            }

            // Less bottom padding when tags or inline images are shown
            val regularMargin = if (
                    binding.tagsLayout.visibility == View.VISIBLE
                    || binding.imagesLayout.visibility == View.VISIBLE) {
                        // For example, a row with one tag and no images gets 4 dp, and a row with
                        // neither gets 8 dp. This relies on the visibility set just above.
                        ScreenUtils.dpToPx(4f).toInt()
                    } else {
                        ScreenUtils.dpToPx(8f).toInt()
                    }

            // The check mark is placed before it is themed. Theming is skipped for unregistered
            // rows, whose check mark is hidden.
            showOrHideRegistrationCheckMark(binding, isRegistered, registeredImage)
            themeRegistrationCheckMarkIconEventually(binding, isRegistered)
            binding.root.setPadding(0, 0, 0, regularMargin)
            // Runs after the texts are set and applies to the container and the four text views.
            themeForContrastMode(binding)
        }
    }

    /**
     * Applies contrast-mode colors with an empty NullNode as the directives. The container gets
     * Background3, the title gets Foreground1, and the times and subtitle get Foreground2.
     */
    private fun themeForContrastMode(binding: RowAgendaRegularBinding) {

        Themer.themeView(binding.rowAgendaContainer, NullNode.getInstance(), ContrastModeColor.Background3)

        Themer.applyTextTheme(null, binding.startTime, NullNode.getInstance(), ContrastModeColor.Foreground2)

        Themer.applyTextTheme(null, binding.endTime, NullNode.getInstance(), ContrastModeColor.Foreground2)

        Themer.applyTextTheme(null, binding.subtitle, NullNode.getInstance(), ContrastModeColor.Foreground2)

        Themer.applyTextTheme(null, binding.title, NullNode.getInstance(), ContrastModeColor.Foreground1)

    }

    /**
     * Puts the check-mark drawable into the view only for registered rows. Otherwise the view is
     * hidden but keeps whatever drawable it already had.
     */
    fun showOrHideRegistrationCheckMark(binding: RowAgendaRegularBinding, registered: Boolean, checkMark: CheckMarkDrawable?) {
        if (registered) {

            binding.registeredCheck.setImageDrawable(checkMark)
            binding.registeredCheck.setVisible(true)

        } else {
            binding.registeredCheck.setVisible(false)
        }
    }

    /**
     * Themes the check mark from the list_row entry of the sessionslist_nav section of the event
     * theme. Nothing happens when the row is unregistered or either key is missing, and the icon
     * then keeps its current look.
     */
    fun themeRegistrationCheckMarkIconEventually(binding: RowAgendaRegularBinding, registered: Boolean) {
        // theme the checkmark with our theme
        if (registered) {

            val eventTheme = getEventTheme()
            val nav = eventTheme.getNav("sessionslist_nav")
            if (nav != null && nav.get("list_row") != null) {

                // The nav is looked up again here. The null check above ensures that list_row
                // exists.
                val themeForListRows = eventTheme.getNav("sessionslist_nav").get("list_row")
                themeCheckMarkRight(binding.registeredCheck, themeForListRows)

            }
        }
    }

    fun themeCheckMarkRight(registeredCheck: ImageView?, themeDirectives: JsonNode?) {
        Themer.applyIconTheme(registeredCheck, themeDirectives)
    }

    /**
     * Reads the current theme from the ThemeHelper singleton on each call.
     */
    fun getEventTheme(): EventTheme = ThemeHelper.getInstance().getTheme()

    /**
     * Builds one sized ImageView for an inline image. With a url, the loader fills the view
     * asynchronously, and a failed load or a null result falls back to a built drawable. Without a
     * url, the fallback is set at once.
     */
    private fun getInlineImage(
            context: Context,
            imageData: InlineImage,
            imageSize: Int,
            margin: Int): ImageView {

        val imageView = ImageView(context)

        val inlineImageParams = FlexboxLayout.LayoutParams(imageSize, imageSize)

        inlineImageParams.setMargins(0, 0, margin, margin)
        imageView.layoutParams = inlineImageParams

        if (imageData.url != null) {
            ImageLoader.load(imageData.url, imageView,
                    object : ImageLoader.ImageListener() {
                        override fun onLoadingFailed(e: Exception?) {
                            imageView.setImageDrawable(buildInlineRoundImageDrawable(imageData))
                        }

                        override fun onLoadingComplete(resource: Drawable?) {
                            if (resource != null) {
                                imageView.setImageDrawable(resource)
                            } else {
                                imageView.setImageDrawable(buildInlineRoundImageDrawable(imageData))
                            }
                        }
                    },
                    R.color.inline_image_loading)
        } else {
            imageView.setImageDrawable(buildInlineRoundImageDrawable(imageData))
        }

        return imageView
    }

    /**
     * Chooses the fallback drawable. For example, a null url and the title Lunch give a round
     * drawable showing L. A url that is set (after a failed load), or a missing or empty title,
     * gives a plain oval. Both kinds are colored from the title's hash.
     */
    fun buildInlineRoundImageDrawable(imageData: InlineImage): Drawable {
        val url = imageData.url
        val title = imageData.title
        val materialColor = getMaterialColor(title)
        // With an empty URL and a null title, the plain colored circle is returned.
        return if (!url.isNullOrEmpty() || title == null || title.length < 1) {
            getOvalShapeDrawable().apply {
                setColorFilter(materialColor, PorterDuff.Mode.SRC_ATOP)
            }
        } else {
            getRoundTextDrawable(
                    text = title.substring(0, 1),
                    color = materialColor)
        }
    }

    /**
     * Picks an avatar color from the key's hashCode. A null key hashes to 0 through Kotlin's
     * nullable hashCode, so every untitled image gets the same color.
     */
    fun getMaterialColor(key: Any?): Int = AvatarHelper.colorFor(key.hashCode())

    fun getRoundTextDrawable(text: String, color: Int): Drawable = AvatarHelper.createTextDrawable(text, color)

    fun getOvalShapeDrawable(): ShapeDrawable = ShapeDrawable(OvalShape())

    companion object {
        private const val serialVersionUID = -3845899632905316365L

        // A single check-mark drawable, created when the companion initializes and shared by every
        // regular row.
        private val registeredImage = CheckMarkDrawable()
    }
}
