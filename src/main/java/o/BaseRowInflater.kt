/*
 * Turns a navigation document's data source into rows inside a vertical container and binds,
 * themes and wires clicks for each row. setDoc must run first: it stores the document and the
 * RowRenderType that fetchView, fetchRow, inflate and themeNode read. fetchView and fetchRow load
 * one map from an enum, a JavaScript endpoint or a URL endpoint, then build a BaseRowInfo from it
 * with RowInfoBuilder. setChildren then reuses or inflates one child view per row, calling
 * createHolder, bindTitles and applyTheme on each. The rendering flag, set by either fetch call,
 * decides whether bound rows get a click listener.
 */
package o

import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.MissingNode
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.DataSource
import com.prirero.android.models.navdoc.DecoratedNavDoc
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.utils.RenderValues
import app.ImageLoader
import com.prirero.copaa17.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Subclasses narrow the holder type H and the row data type I. The constructor's
 * contrastModeHelper parameter is not stored or read in this class.
 */
abstract class BaseRowInflater<H : BaseRowInflater.RowHolder, I : BaseRowInfo>(
    contrastModeHelper: ContrastModeHelper = Injection.contrastModeHelper
) {

    protected val rowRenderType: RowRenderType?
        get() = _rowRenderType

    /**
     * Stays null until setDoc runs. inflate dereferences it with !!, so it throws if setDoc was
     * never called.
     */
    private var _rowRenderType: RowRenderType? = null

    /**
     * Starts false and becomes true on the first fetchView or fetchRow call. Rows bound before
     * that get no click listener.
     */
    private var rendering: Boolean = false

    /**
     * Set by each fetch call. readNode falls back to MissingNode when it is null, so the theme
     * lookup always gets a node.
     */
    var node: JsonNode? = null
    /**
     * Written only by setDoc. When it is null, both fetch calls stop before loading anything.
     */
    var navDoc: RenderableNavDoc? = null
        private set

    /**
     * Returns the container at once, while the coroutine fills it later. Rows appear only after
     * the data arrives, and nothing is added if the load yields no data.
     */
    fun fetchView(node: JsonNode?, container: ViewGroup? = null): ViewGroup {
        // Without a caller-supplied container, a full-width vertical LinearLayout is built on the
        // application context.
        val initializedContainer = container ?: createContainer(App.instance as Context)
        this.node = node
        rendering = true
        // The same loading steps as fetchRow, but launched in Injection.scope instead of
        // suspending the caller.
        Injection.scope.launch {
            val doc = navDoc ?: return@launch
            // The "eventslist" document skips loading entirely and shows one fixed row built from
            // a title key and an image key.
            if (doc.id == "eventslist") {
                val item: Map<String, Any> = mapOf(
                    "title" to "section_title.other_events",
                    "img" to "icon.spotman.all-events"
                )
                val info: BaseRowInfo? = RowInfoBuilder<BaseRowInfo>(doc).read(item)
                setChildren(this@BaseRowInflater, initializedContainer, mutableListOf(info!!))
                return@launch
            }
            val sourceLoader = doc.sourceLoader ?: return@launch
            // The source type selects the data: Enum data comes from the loader on its own
            // dispatcher. Every other type needs an active event for the node URL and event id.
            val dataFlow: Flow<Map<String, Any>?> = if (DataSource.Type.Enum == sourceLoader.dataSource.sourceType) {
                val typeReference = object : TypeReference<Map<String, Any>>() {}
                flow { emit(sourceLoader.getEnumData(typeReference)) }.flowOn(sourceLoader.dispatcher)
            } else if (!sourceLoader.repository.hasActiveEvent()) {
                // With no active event, the flow is empty, so firstOrNull later yields null and no
                // row is added.
                emptyFlow()
            } else {
                val event = sourceLoader.repository.activeEvent
                val renderedHeaders = sourceLoader.renderedHeaders
                var params: Map<String, Any>? = null
                val method: String
                val url: String
                // A type other than JavaScript or URL throws here. This happens before any flow
                // exists, so the catch operators below do not absorb it.
                when (sourceLoader.dataSource.sourceType) {
                    DataSource.Type.JavaScript -> {
                        val nodeUrl = event.nodeUrl
                        val eid = event.eid
                        val jsPath = sourceLoader.getRenderedString(sourceLoader.dataSource.jsPath)
                        // The URL helper is looked up by name at runtime
                        url = try {
                            (ClassResolver.resolve(
                                32 - TextUtils.getTrimmedLength(""),
                                TextUtils.indexOf("", "", 0).toChar(),
                                ViewConfiguration.getEdgeSlop() shr 16
                            ) as Class<*>)
                                .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java, String::class.java)
                                .invoke(null, nodeUrl, eid, jsPath) as String
                        } catch (e: Throwable) {
                            // Reflection wraps failures of the invoked method in an exception
                            // whose cause is the real error. Rethrowing the cause surfaces the
                            // original exception.
                            throw e.cause ?: e
                        }
                        // JavaScript sources always POST, with the loader's rendered params as the
                        // body.
                        params = sourceLoader.renderedParams
                        method = "POST"
                    }
                    DataSource.Type.URL -> {
                        // The method is upper-cased, so "get" and "Get" both match "GET" below. A
                        // missing method becomes an empty string and throws at the method check.
                        method = (sourceLoader.dataSource.method ?: "").uppercase()
                        val nodeUrl = event.nodeUrl
                        val eid = event.eid
                        // The URL helper is looked up by name at runtime
                        val nodeApiUrl = try {
                            (ClassResolver.resolve(
                                32 - Color.argb(0, 0, 0, 0),
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                                ViewConfiguration.getKeyRepeatDelay() shr 16
                            ) as Class<*>)
                                .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                                .invoke(null, nodeUrl, eid) as String?
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // The final URL is the node API prefix followed by the rendered source
                        // path.
                        url = nodeApiUrl + sourceLoader.getRenderedString(sourceLoader.dataSource.sourceUrl)
                    }
                    else -> throw IllegalStateException(
                        "Unknown ds type for: " + sourceLoader.docId + " - " + sourceLoader.dataSource.sourceType
                    )
                }
                // GET sends only the headers. POST also sends the params merged with the
                // repository defaults, using an empty map when none were set.
                if (method == "GET") {
                    val repository = sourceLoader.repository
                    val typeReference = object : TypeReference<Map<String, Any>>() {}
                    flow { emit(repository.request(url, renderedHeaders, false, typeReference)) }
                        .catch { repository.reportError(url, it) }
                        .flowOn(repository.ioDispatcher)
                } else {
                    // Any method other than GET or POST, including an empty one, throws before a
                    // request is made.
                    if (method != "POST") {
                        throw IllegalStateException("Unknown method type for: " + sourceLoader.docId)
                    }
                    val repository = sourceLoader.repository
                    val requestParams = repository.withDefaults(params ?: emptyMap())
                    val typeReference = object : TypeReference<Map<String, Any>>() {}
                    flow { emit(repository.request(url, requestParams, renderedHeaders, false, typeReference)) }
                        .catch { repository.reportError(url, requestParams, it) }
                        .flowOn(repository.ioDispatcher)
                }
            }
            // Request errors are reported by the inner catch. The outer catch swallows anything
            // left, so a failure gives null data instead of ending the coroutine. firstOrNull
            // takes only the first emitted map.
            val data = dataFlow.catch { }.firstOrNull()
            if (data != null) {
                val info: BaseRowInfo? = RowInfoBuilder<BaseRowInfo>(doc).read(data)
                setChildren(this@BaseRowInflater, initializedContainer, mutableListOf(info!!))
            }
        }
        return initializedContainer
    }

    /**
     * Resolves the row theme from the render type, the current node and the document's row theme
     * override. It requires setDoc to have set navDoc.
     */
    protected open val themeNode: JsonNode
        get() {
            return themeHelper.theme.getRow(_rowRenderType, readNode(), navDoc!!.rowThemeOverride)
        }

    /**
     * Suspending counterpart of fetchView. It returns the row info instead of adding views, and
     * returns null when there is no document, no loader or no data.
     */
    suspend fun fetchRow(node: JsonNode?): BaseRowInfo? {
        this.node = node
        rendering = true
        val doc = navDoc ?: return null
        if (doc.id == "eventslist") {
            val item: Map<String, Any> = mapOf(
                "title" to "section_title.other_events",
                "img" to "icon.spotman.all-events"
            )
            return RowInfoBuilder<BaseRowInfo>(doc).read(item)
        }
        val sourceLoader = doc.sourceLoader ?: return null
        val dataFlow: Flow<Map<String, Any>?> = if (DataSource.Type.Enum == sourceLoader.dataSource.sourceType) {
            val typeReference = object : TypeReference<Map<String, Any>>() {}
            flow { emit(sourceLoader.getEnumData(typeReference)) }.flowOn(sourceLoader.dispatcher)
        } else if (!sourceLoader.repository.hasActiveEvent()) {
            emptyFlow()
        } else {
            val event = sourceLoader.repository.activeEvent
            val renderedHeaders = sourceLoader.renderedHeaders
            var params: Map<String, Any>? = null
            val method: String
            val url: String
            when (sourceLoader.dataSource.sourceType) {
                DataSource.Type.JavaScript -> {
                    val nodeUrl = event.nodeUrl
                    val eid = event.eid
                    val jsPath = sourceLoader.getRenderedString(sourceLoader.dataSource.jsPath)
                    // The URL helper is looked up by name at runtime
                    url = try {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        (ClassResolver.resolve(
                            ExpandableListView.getPackedPositionType(0L) + 32,
                            (1 - uptimeMillis.compareTo(0L)).toChar(),
                            ExpandableListView.getPackedPositionGroup(0L)
                        ) as Class<*>)
                            .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java, String::class.java)
                            .invoke(null, nodeUrl, eid, jsPath) as String
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    params = sourceLoader.renderedParams
                    method = "POST"
                }
                DataSource.Type.URL -> {
                    method = (sourceLoader.dataSource.method ?: "").uppercase()
                    val nodeUrl = event.nodeUrl
                    val eid = event.eid
                    // The URL helper is looked up by name at runtime
                    val nodeApiUrl = try {
                        (ClassResolver.resolve(
                            32 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                            TextUtils.indexOf("", "", 0, 0).toChar(),
                            Color.alpha(0)
                        ) as Class<*>)
                            .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                            .invoke(null, nodeUrl, eid) as String?
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    url = nodeApiUrl + sourceLoader.getRenderedString(sourceLoader.dataSource.sourceUrl)
                }
                else -> throw IllegalStateException(
                    "Unknown ds type for: " + sourceLoader.docId + " - " + sourceLoader.dataSource.sourceType
                )
            }
            if (method == "GET") {
                val repository = sourceLoader.repository
                val typeReference = object : TypeReference<Map<String, Any>>() {}
                flow { emit(repository.request(url, renderedHeaders, false, typeReference)) }
                    .catch { repository.reportError(url, it) }
                    .flowOn(repository.ioDispatcher)
            } else {
                if (method != "POST") {
                    throw IllegalStateException("Unknown method type for: " + sourceLoader.docId)
                }
                val repository = sourceLoader.repository
                val requestParams = repository.withDefaults(params ?: emptyMap())
                val typeReference = object : TypeReference<Map<String, Any>>() {}
                flow { emit(repository.request(url, requestParams, renderedHeaders, false, typeReference)) }
                    .catch { repository.reportError(url, requestParams, it) }
                    .flowOn(repository.ioDispatcher)
            }
        }
        // A null map, whether from no active event or a swallowed error, ends the call with null.
        val data = dataFlow.catch { }.firstOrNull() ?: return null
        return RowInfoBuilder<BaseRowInfo>(doc).read(data)
    }

    private fun createContainer(context: Context?): ViewGroup {
        val container = LinearLayout(context)
        // Full width, height wrapping the rows.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        container.orientation = LinearLayout.VERTICAL
        container.setLayoutParams(layoutParams)
        return container
    }

    /**
     * Inflates the layout resource chosen by setDoc, and throws if setDoc has not run. The view is
     * not attached, so the caller adds it, as setChildren does.
     */
    fun inflate(parent: ViewGroup): View {
        return inflateLayout(_rowRenderType!!.resourceId, parent)
    }

    fun inflateAt(parent: ViewGroup, layout: Int): View {
        return inflateLayout(layout, parent)
    }

    protected open fun inflateLayout(layout: Int, container: ViewGroup): View =
        LayoutInflater.from(container.context).inflate(layout, container, false)

    /**
     * The default cast only holds when H is RowHolder itself. A subclass with a narrower holder
     * type must override this method.
     */
    @Suppress("UNCHECKED_CAST")
    open fun createHolder(view: View): H {
        return RowHolder(view) as H
    }

    /**
     * Both the holder and the data are required and dereferenced with !!. Missing subviews are
     * skipped by the helpers.
     */
    open fun bindTitles(viewHolder: H?, data: I?) {
        bindText(data!!.title, viewHolder!!.title)
        bindText(data.subtitle, viewHolder.subtitle)
        val badge: String? = data.badge
        val badgeView = viewHolder.badge
        if (badgeView != null) {
            // A single space shows the badge view without changing its text.
            if (badge == " ") {
                badgeView.visibility = View.VISIBLE
            } else {
                var value = ""
                // Otherwise the trimmed text must convert to a non-zero number. Its integer part
                // is shown, so 3.7 becomes "3", while 0 or text that does not convert hides the
                // badge.
                val badgeText = badge?.trim { it <= ' ' } ?: ""
                if (badgeText.isNotEmpty()) {
                    val number = CouchTyper.toFloat(badgeText)
                    if (number != null && number != 0f) {
                        value = Integer.toString(number.toInt())
                    }
                }
                // INVISIBLE rather than GONE keeps the badge's space in the layout.
                if (value.isEmpty()) {
                    badgeView.visibility = View.INVISIBLE
                } else {
                    badgeView.text = value
                    badgeView.visibility = View.VISIBLE
                }
            }
        }
        bindImage(
            data.image?.takeIf { it.isNotEmpty() },
            viewHolder.image,
            data,
            data.fullSizeImage?.takeIf { it.isNotEmpty() }
        )
        // The listener captures the row's rawData at bind time, so a later click uses the values
        // from this bind.
        if (rendering) {
            val values = data.rawData
            val itemView = viewHolder.itemView
            val context = itemView.context
            itemView.setOnClickListener(RowInflaterClickListener(this, RenderValues(values), context))
        }
        viewHolder.itemView.visibility = View.VISIBLE
    }

    /**
     * Hides the view when the text is empty or the view allows no lines. Otherwise it caps the
     * text at 150 characters per allowed line.
     */
    private fun bindText(text: String, view: TextView?) {
        var text = text
        view ?: return
        if (TextUtils.isEmpty(text) || view.maxLines <= 0) {
            view.visibility = View.INVISIBLE
        } else {
            // For example, with maxLines 2 the cap is 300 characters, so a 400-character title is
            // cut to 300 and ellipsized at the end.
            val maxChars = view.maxLines * 150
            if (maxChars > 0 && text.length > maxChars) {
                text = text.substring(0, maxChars)
                view.ellipsize = TextUtils.TruncateAt.END
            }
            view.text = text
            view.visibility = View.VISIBLE
        }
        // Runs for both branches, so the content description matches the possibly truncated text,
        // or the empty text when hidden.
        view.contentDescription = text
    }

    /**
     * Clears the image when neither URL is set. Otherwise it loads the URL, with the full-size URL
     * as the fallback.
     */
    open fun bindImage(url: String?, view: ImageView?, row: I?, fullSize: String?) {
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(fullSize)) {
            view?.setImageBitmap(null)
        } else if (view != null) {
            view.visibility = View.VISIBLE
            // A view tagged with no_placeholder is cleared instead of loaded.
            if (view.getTag(R.id.no_placeholder) != null) {
                view.setImageBitmap(null)
            } else {
                ImageLoader.load(
                    url,
                    view,
                    fallbackUrl = fullSize
                )
            }
        }
    }

    protected fun readNode(): JsonNode =
        node ?: MissingNode.getInstance()

    /**
     * Colour overrides are looked up by the keys background, title, subtitle, badge and divider. A
     * missing key passes null and leaves the theme value in place. Each subview is themed only
     * when the layout has it.
     */
    open fun applyTheme(holder: H?, row: I?) {
        val theme = themeNode
        val ovverideColors: Map<String, ContrastModeColor>? = _rowRenderType?.let { RowColors.read(it) }
        val color = ovverideColors ?: emptyMap()
        Themer.themeView(holder!!.itemView, theme, color["background"])
        val title = holder.title
        if (title != null) {
            Themer.applyTextTheme("title", title, theme, color["title"])
        }
        val subtitle = holder.subtitle
        if (subtitle != null) {
            Themer.applyTextTheme("subtitle", subtitle, theme, color["subtitle"])
        }
        val badge = holder.badge
        if (badge != null) {
            Themer.applyTextTheme("badge", badge, theme, color["badge"])
        }
        val arrow = holder.arrow
        if (arrow != null) {
            Themer.writeImage("list_row", arrow, theme)
        }
        val image = holder.image
        if (image != null) {
            Themer.writeImage("image_view", image, theme)
        }
        val divider = holder.divider
        if (divider != null) {
            Themer.themeDivider("title", divider, theme, color["divider"])
        }
    }

    /**
     * Chooses the cell or row layout on the render type before storing it, so inflate uses the
     * grid variant for decorated documents that ask for a grid.
     */
    fun setDoc(doc: RenderableNavDoc?, rowRenderType: RowRenderType) {
        this.navDoc = doc
        if ((navDoc as? DecoratedNavDoc)?.useGridLayout() == true) {
            rowRenderType.renderCellLayout()
        } else {
            rowRenderType.renderRowLayout()
        }
        _rowRenderType = rowRenderType
    }

    /**
     * Looks up the standard row subviews once per view. Any id missing from a layout leaves its
     * field null, and the binding and theming code skips null fields.
     */
    open class RowHolder(rowView: View) : RecyclerView.ViewHolder(rowView) {

        var title: TextView?

        var subtitle: TextView?

        var image: ImageView?

        var badge: TextView?

        var arrow: ImageView?

        var backgroundImage: ImageView?

        var backgroundOverlay: View?

        var divider: View?

        init {
            title = rowView.findViewById(R.id.title) as TextView?
            subtitle = rowView.findViewById(R.id.subtitle) as TextView?
            image = rowView.findViewById(R.id.image) as ImageView?
            badge = rowView.findViewById(R.id.badge) as TextView?
            arrow = rowView.findViewById(R.id.image_arrow) as ImageView?
            backgroundImage = rowView.findViewById(R.id.backgroundImage) as ImageView?
            backgroundOverlay = rowView.findViewById(R.id.backgroundOverlay) as View?
            divider = rowView.findViewById(R.id.horizontalDivider) as View?
        }
    }

    companion object {
        protected val TAG: String = "BaseRowInflater"

        /** Runs the row's nav events with the values its listener captured at bind time. */
        @JvmStatic
        fun handleRowClick(inflater: BaseRowInflater<*, *>, values: RenderValues, context: Context) {
            // The nav document must still be set on the inflater when the click happens.
            NavEventDispatcher.dispatch(inflater.navDoc!!.navEventSpecs, null, values, context)
        }
        private val themeHelper = ThemeHelper.getInstance()

        /**
         * Reconciles the container's children with rows by index. Existing children are rebound,
         * missing ones are inflated and appended, and surplus ones are removed.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <H : BaseRowInflater.RowHolder, I : BaseRowInfo> setChildren(
            dup: BaseRowInflater<H, I>,
            childContainer: ViewGroup,
            rows: List<BaseRowInfo>
        ) {
            // Visibility follows only the first row: an empty list, or a first row whose rawData
            // has visible = false, hides the whole container.
            childContainer.visibility = if (rows.isNotEmpty() && rows[0].rawData?.get("visible") != false) View.VISIBLE else View.GONE
            for (i in rows.indices) {
                val row: I = rows[i] as I
                // A child already at this index is reused. Otherwise a fresh view is inflated and
                // appended, so the child indices keep matching the row indices.
                var holderView: View? = childContainer.getChildAt(i)
                var holder: H
                if (holderView == null) {
                    holderView = dup.inflate(childContainer)
                    childContainer.addView(holderView)
                    holder = dup.createHolder(holderView)
                } else {
                    holder = dup.createHolder(holderView)
                    dup.applyTheme(holder, row)
                }
                dup.bindTitles(holder, row)
                dup.applyTheme(holder, row)
            }
            // Removing from the end keeps the lower indices stable. For example, 5 children and 2
            // rows remove indices 4, 3 and 2.
            var i: Int = childContainer.childCount - 1
            while (i >= rows.size) {
                childContainer.removeViewAt(i)
                i--
            }
        }
    }
}
