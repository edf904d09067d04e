/*
 * Loads images into views with Glide, and rewrites relative or event-node image paths into full
 * URLs. Each public loader in the companion first passes its URL through resolveUrl, which needs
 * the repository's active event for any path it must rebuild. The wrappers send fixed flag sets to
 * load, which builds one Glide request: cache policy, fallback request, listener, scaling, then
 * one of three ways to draw (circle, rounded corners or plain). Listener subclasses are reached
 * only through ImageListener's handle methods, which keep a throwing override from escaping. The
 * seven nullable fields are only stored; no loader here reads them.
 */
package app

import o.Injection
import o.PrireRoRepository
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import o.App
import o.ClassResolver
import o.ImageConverter
import com.prirero.android.domain.data.model.PrireRoEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public class ImageLoader private constructor() {

	public var iconUrl: String? = null
	public var picturePath: String? = null
	public var logoUrl: String? = null
	public var bannerPath: String? = null
	public var eid: String? = null
	public var nodeUrl: String? = null
	public var extraData: ExtraData? = null

	/**
	 * Copies each argument into the same-named field; all of them may be null.
	 */
	public constructor(
		iconUrl: String?,
		picturePath: String?,
		logoUrl: String?,
		bannerPath: String?,
		eid: String?,
		nodeUrl: String?,
		extraData: ExtraData?
	) : this() {
		this.iconUrl = iconUrl
		this.picturePath = picturePath
		this.logoUrl = logoUrl
		this.bannerPath = bannerPath
		this.eid = eid
		this.nodeUrl = nodeUrl
		this.extraData = extraData
	}

	public companion object {

		/**
		 * Plain load: fit-center, disk cache on, no circle or corners. The JvmOverloads form lets
		 * Java call it without a listener.
		 */
		@JvmOverloads
		@JvmStatic
		public fun loadImage(url: String?, imageView: ImageView?, listener: ImageListener? = null) {
			load(url, imageView, listener, null, null, false, true, false, null, null)
		}

		/**
		 * Corners are rounded only when cornerRadius is above zero; with 0 or less, load draws the
		 * image with no rounding.
		 */
		@JvmStatic
		public fun loadRoundedImage(url: String?, imageView: ImageView?, errorUrl: String?, centerCrop: Boolean, cornerRadius: Int) {
			load(url, imageView, null, null, errorUrl, centerCrop, true, false, null, cornerRadius)
		}

		/**
		 * Forces circle = true, so load takes the circular path and never applies rounded corners
		 * to icons.
		 */
		@JvmOverloads
		@JvmStatic
		public fun loadIcon(
			url: String?,
			imageView: ImageView?,
			errorUrl: String? = null,
			listener: ImageListener? = null,
			border: ImageBorder? = null
		) {
			load(url, imageView, listener, null, errorUrl, false, true, true, border, null)
		}

		/**
		 * Loads into a bare width-by-height target rather than a view, so the listener is the only
		 * way to receive the result. Unlike load, there is no try/catch here, so an exception from
		 * resolveUrl reaches the caller.
		 */
		@JvmStatic
		public fun loadImage(url: String?, context: Context, width: Int, height: Int, listener: ImageListener?) {
			val scope = Injection.scope
			val resUrl = resolveUrl(url, Injection.repository())
			Glide.with(context)
				.load(resUrl)
				.listener(object : RequestListener<Drawable> {
					override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
						// Listener callbacks run through Injection.scope rather than inside
						// Glide's callback, on the main thread: the listeners touch views.
						scope.launch(Dispatchers.Main) {
							listener?.handleLoadingFailed(e)
						}
						// Returning false lets Glide go on with its normal failure handling.
						return false
					}

					override fun onResourceReady(
						resource: Drawable?,
						model: Any?,
						target: Target<Drawable>?,
						dataSource: DataSource?,
						isFirstResource: Boolean
					): Boolean {
						scope.launch(Dispatchers.Main) {
							listener?.handleLoadingComplete(resource)
						}
						return false
					}
				}).into(width, height)
		}


		/**
		 * Exits early on a null view. Any exception thrown while building or starting the request
		 * is caught below, logged and sent to the listener, so callers never see it.
		 */
		@JvmOverloads
		@JvmStatic
		public fun load(
			url: String?,
			imageView: ImageView?,
			listener: ImageListener? = null,
			placeHolderResourceId: Int? = null,
			fallbackUrl: String? = null,
			centerCrop: Boolean = false,
			useCache: Boolean = true,
			circle: Boolean = false,
			border: ImageBorder? = null,
			cornerRadius: Int? = null
		) {
			if (imageView == null) {
				return
			}

			try {
				val context = imageView.context
				val webImageAttachmentUrl = resolveUrl(url, Injection.repository())
				var requestBuilder = Glide.with(context)
					.load(webImageAttachmentUrl)

				if (placeHolderResourceId != null) {
					requestBuilder = requestBuilder.placeholder(placeHolderResourceId)
				}

				// With useCache false, both the memory cache and the disk cache are bypassed,
				// which forces a fresh fetch.
				requestBuilder =
					if (useCache) requestBuilder.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
					else requestBuilder.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)

				// The fallback is resolved the same way as the main URL and is set as Glide's
				// error request, to be shown when the main load fails.
				if (fallbackUrl != null) {
					val errorImage = resolveUrl(fallbackUrl, Injection.repository())
					val errorRequest = Glide.with(context)
						.load(errorImage)
					requestBuilder = requestBuilder.error(errorRequest)
				}

				// These callbacks run the listener directly, not through a coroutine scope, and
				// return false so that Glide still delivers the drawable to the target.
				val listenedRequest = requestBuilder.listener(object : RequestListener<Drawable> {
					override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
						listener?.handleLoadingFailed(e)
						return false
					}

					override fun onResourceReady(
						resource: Drawable?,
						model: Any?,
						target: Target<Drawable>?,
						dataSource: DataSource?,
						isFirstResource: Boolean
					): Boolean {
						listener?.handleLoadingComplete(resource)
						return false
					}
				})

				if (centerCrop) listenedRequest.centerCrop() else listenedRequest.fitCenter()
				if (circle) {
					// Overriding setResource replaces Glide's default drawing. If the drawable
					// cannot be turned into a bitmap, nothing is set on the view.
					listenedRequest.into(object : DrawableImageViewTarget(imageView) {
						override fun setResource(resource: Drawable?) {
							val bitmap = resource?.let { ImageConverter.toBitmap(it) }

							bitmap?.let {
								val strokeColor = border?.color
								val strokeWidth = border?.width

								val iw = it.width
								val ih = it.height
								// For a 100x80 bitmap with a padding of 1 px, radius is 40, size
								// is 81, and the draw offset is (-9, 0).
								val padding = 0.5f.dpToPx().toInt()
								// The circle's radius comes from the shorter side. The longer side
								// is centered and overflows, and RoundedBitmapDrawable clips it.
								val radius = Math.min(iw, ih) / 2
								val size = Math.min(iw, ih) + padding

								val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
								val canvas = Canvas(output)

								val left = (size - iw) / 2
								val top = (size - ih) / 2

								canvas.drawBitmap(it, left.toFloat(), top.toFloat(), null)

								// A stroke is drawn only when the border gives both a color and a
								// width. The width is truncated to a whole number, so 2.7 becomes
								// 2.
								if (strokeColor != null && strokeWidth != null) {
									val paint = Paint()
									paint.style = Paint.Style.STROKE
									paint.strokeWidth = strokeWidth.toInt().toFloat()
									paint.color = strokeColor.toInt()
									paint.isAntiAlias = true

									val centerX = canvas.width shr 1
									val centerY = canvas.width shr 1
									// The stroke is centered on the edge of the square bitmap, so
									// only its inner half is visible.
									val strokeRadius = size shr 1
									canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), strokeRadius.toFloat(), paint)
								}

								val roundDrawable =
									RoundedBitmapDrawableFactory.create(App.instance.resources, output)
								roundDrawable.cornerRadius = radius.toFloat()
								roundDrawable.isCircular = true

								imageView.setImageDrawable(roundDrawable)
							}
						}
					})
				} else if (cornerRadius != null && cornerRadius > 0) {
					val transformation =
						if (centerCrop) MultiTransformation(CenterCrop(), RoundedCorners(cornerRadius))
						else MultiTransformation(FitCenter(), RoundedCorners(cornerRadius))
					listenedRequest.transform(transformation)
					listenedRequest.into(imageView)
				} else {
					listenedRequest.into(imageView)
				}
			} catch (throwable: Exception) {
				LogUtils.logException(throwable)
				listener?.handleLoadingFailed(throwable)
			}
		}

		@JvmStatic
		public fun resolveUrl(url: String?, repository: PrireRoRepository): String {
			// Null or empty input gives an empty string rather than a URL.
			if (url == null || url.isEmpty()) return ""
			// activeEvent is lateinit; an uninitialized one counts as no active event
			val e: PrireRoEvent? = try {
				repository.activeEvent
			} catch (exception: UninitializedPropertyAccessException) {
				null
			}
			val validNodeUrl = e != null && url.contains(e.nodeUrl)
			val isApiUrl = url.contains("/api/")
			val isPublicUrl = url.startsWith("http://") || url.startsWith("https://")
			return if (!validNodeUrl && isPublicUrl || isApiUrl && isPublicUrl || url.startsWith("content://")) {
				url
			} else {
				// Only the last two non-empty segments are used. For "media/icons/a.png", folder
				// is "icons" and file is "a.png". A path with a single segment, such as "a.png",
				// is returned unchanged.
				val groups = url.split("/").filter { !it.isEmpty() }
				if (groups.isEmpty() || groups.size < 2) {
					return url
				}
				val folder = groups[groups.size - 2]
				val file = groups.last()
				// A path that needs rebuilding but has no active event resolves to an empty
				// string.
				if (e == null) {
					""
				} else {
					val nodeUrl = e.nodeUrl
					val eid = e.eid
					// The URL builder is resolved at runtime and invoked by its method name
					try {
						(ClassResolver.resolve(
							Color.red(0) + 32,
							TextUtils.indexOf("", "", 0).toChar(),
							View.MeasureSpec.makeMeasureSpec(0, 0)
						) as Class<*>)
							.getMethod(
								"AudioAttributesCompatParcelizer",
								String::class.java,
								String::class.java,
								String::class.java,
								String::class.java
							)
							.invoke(null, nodeUrl, eid, folder, file) as String
					} catch (throwable: Throwable) {
						// Reflection wraps errors thrown by the invoked method, so the cause is
						// rethrown when there is one, letting the original exception reach load's
						// catch.
						throw throwable.cause ?: throwable
					}
				}
			}
		}
	}

	/**
	 * Subclasses override only the on hooks. The loaders call the handle methods, which catch and
	 * log any Exception from a hook, so one failing callback cannot break the Glide request.
	 * Errors that are not Exceptions still propagate.
	 */
	public abstract class ImageListener {
		public open fun onLoadingFailed(e: Exception?) {}

		public open fun onLoadingComplete(resource: Drawable?) {}

		public fun handleLoadingFailed(e: Exception?) {
			try {
				onLoadingFailed(e)
			} catch (throwable: Exception) {
				LogUtils.logError(throwable, "Error at processing fail of loading image")
			}
		}

		public fun handleLoadingComplete(resource: Drawable?) {
			try {
				onLoadingComplete(resource)
			} catch (throwable: Exception) {
				LogUtils.logError(throwable, "Error at processing of source items")
			}
		}
	}
}

/**
 * Multiplies by the display density. For example, 0.5 dp is 1 px at density 2.0 and 0.75 px at
 * 1.5, and the circle code truncates that to 0.
 */
private fun Float.dpToPx(): Float = this * App.instance.resources.displayMetrics.density
