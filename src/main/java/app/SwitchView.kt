/*
 * Draws a checkable pill-shaped switch whose single line of centered text sits beside an optional
 * circular thumb, and every visual is driven by one checkedProgress value from 0 to 1. The
 * constructor reads the paints, drawables, padding and corner radius from styled attributes.
 * onMeasure then builds the StaticLayout and viewHeight that onDraw and the outline provider rely
 * on, so drawing needs a measure pass first. setChecked, toggle and setProgress jump the progress
 * to an end value, while animateChecked tweens it with a ValueAnimator.
 */
package app

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.Checkable

import com.prirero.copaa17.R

import kotlin.math.max
import kotlin.math.min

class SwitchView: View, Checkable {

	/**
	 * The text also becomes the content description, and a remeasure is needed because the text
	 * layout and the width are built in onMeasure.
	 */
	var text: CharSequence = ""
		set(value) {
			field = value
			contentDescription = value
			requestLayout()
		}

	/**
	 * The color is shared by the fill and the outline stroke; an equal value returns early, so no
	 * redraw is posted.
	 */
	var color: Int = 0
		set(value) {
			if (field == value) {
				return
			}
			field = value
			trackPaint.color = value
			strokePaint.color = value
			postInvalidateOnAnimation()
		}
	/**
	 * Zero means unset: the thumb keeps its own tint and onDraw keeps defaultTextColor. mutate()
	 * keeps the tint off other users of the same drawable state.
	 */
	var selectedTextColor: Int = 0
		set(value) {
			field = value
			if (value != 0) {
				thumbDrawable.mutate().setTint(value)
			}
		}
	var defaultTextColor: Int = 0
	var typeface: Typeface = Typeface.DEFAULT
		set(value) {
			if (field == value) {
				return
			}
			field = value
			textPaint.typeface = value
			postInvalidateOnAnimation()
		}
	/**
	 * Chooses between a growing circle plus thumb icon and a full rounded-rect fill. A change
	 * remeasures because the thumb width is part of the measured width.
	 */
	private var circleThumb: Boolean = true
		set(value) {
			if (field == value) {
				return
			}
			field = value
			requestLayout()
		}

	private val textPaint: TextPaint
	private val strokePaint: Paint
	private val trackPaint: Paint
	private val thumbDrawable: Drawable
	private val trackDrawable: Drawable
	private val padding: Int
	private val cornerRadius: Float
	private lateinit var textLayout: StaticLayout
	private var viewHeight: Int = 0
	private val interpolator: Interpolator = AnimationUtils.loadInterpolator(context,
			android.R.interpolator.fast_out_slow_in)
	private var animator: ValueAnimator? = null
	/**
	 * 0 is unchecked and 1 is checked; values in between exist only while animateChecked runs.
	 */
	private var checkedProgress: Float = 0.toFloat()

	constructor(context: Context) : this(context, null)

	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

	constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
		val data = context.obtainStyledAttributes(attrs, R.styleable.SwitchView, 2130968997, R.style.DefaultFilters)
		strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
			strokeWidth = data.readDimension(11)
			style = Paint.Style.STROKE
		}
		textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
			color = defaultTextColor
			textSize = data.readDimension(0)
			letterSpacing = data.getFloat(7, 0F)
			typeface = this@SwitchView.typeface
		}
		trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)

		// The bounds are centered on the origin, so onDraw can translate to the thumb center and
		// scale around 0,0 to grow the thumb from its middle.
		thumbDrawable = data.readDrawable(8).also {
			it.setBounds(-it.intrinsicWidth / 2, -it.intrinsicHeight / 2, it.intrinsicWidth / 2, it.intrinsicHeight / 2)
		}

		trackDrawable = data.readDrawable(10).also {
			it.callback = this
		}

		// Padding has no default here, so a style that lacks it fails at construction.
		if (!data.hasValue(2)) {
			throw IllegalArgumentException("Attribute not defined in set.")
		}
		padding = data.getDimensionPixelSize(2, 0)

		isChecked = data.getBoolean(3, false)
		circleThumb = data.getBoolean(12, circleThumb)
		cornerRadius = data.getDimension(9, 0f)

		data.recycle()

		clipToOutline = true
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		// This is the horizontal space around the text: both stroke sides, four paddings and, with
		// a circle thumb, the thumb width. Example: stroke 2, padding 8 and thumb 24 give 4 + 32 +
		// 24 = 60.
		var outerWidth = ((strokePaint.strokeWidth * 2).toInt() + padding * 4 + if (circleThumb) thumbDrawable.intrinsicWidth else 0)
		// What remains is the width offered to the text layout; an unspecified mode offers 1000
		// px.
		var width = when (MeasureSpec.getMode(widthMeasureSpec)) {
			MeasureSpec.AT_MOST -> MeasureSpec.getSize(widthMeasureSpec) - outerWidth
			MeasureSpec.EXACTLY -> MeasureSpec.getSize(widthMeasureSpec) - outerWidth
			else -> 1000
		}

		textLayout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			StaticLayout.Builder.obtain(text, 0, text.length,
					textPaint, width).apply {
				setAlignment(Layout.Alignment.ALIGN_CENTER)
				setLineSpacing(0f, 1.0f)
				setIncludePad(true)
				setMaxLines(1)
				setEllipsize(TextUtils.TruncateAt.END)
			}.build()
		} else {
			StaticLayout(text, 0, text.length, textPaint, width,
					Layout.Alignment.ALIGN_CENTER, 1f, 0f,
					true, TextUtils.TruncateAt.END, width)
		}

		// This is the height of the pill itself. The measured height may be larger, and onDraw and
		// the outline then center the pill vertically.
		viewHeight = padding + textLayout.height + padding

		// The spare half of the text space is added when the text is at least as wide as it
		val lineWidth = maxLineWidth(textLayout)
		val spare = (width - lineWidth) / 2
		// Continuing the example, an exact 300 leaves 240 for the text. A 100 px line gives a
		// spare of 70, and since 100 >= 70 the width becomes 60 + 100 + 70 = 230.
		width = outerWidth + lineWidth
		if (lineWidth >= spare) {
			width += spare
		}

		setMeasuredDimension(width, max(viewHeight, suggestedMinimumHeight))
		trackDrawable.setBounds(0, 0, width, viewHeight)

		outlineProvider = object : ViewOutlineProvider() {
			override fun getOutline(view: View, outline: Outline) {
				// The radius is capped at half the pill height, so the outline is at most a
				// stadium shape.
				val radius = min(cornerRadius, viewHeight / 2F)
				val offset: Int = max(0, (view.height - viewHeight) / 2)
				outline.setRoundRect(0, offset, view.width, offset + viewHeight, radius)
			}
		}
	}

	override fun onDraw(canvas: Canvas) {

		// Centers the pill when the view is taller than it; all coordinates below are relative to
		// the pill's top.
		val top: Float = max(0F, (height - viewHeight) / 2F)
		val save = canvas.save()
		canvas.translate(0F, top)
		try {
			val stroke = strokePaint.strokeWidth
			val thumb = thumbDrawable.intrinsicWidth / 2F
			val headerOffset = stroke / 2
			val radius = min(cornerRadius, (viewHeight - stroke) / 2)

			val isRtl = layoutDirection == LAYOUT_DIRECTION_RTL

			// The outline stroke is dropped once fully checked, because the fill then covers it.
			if (checkedProgress < 1f) {
				canvas.drawRoundRect(headerOffset, headerOffset,
						width - headerOffset, viewHeight - headerOffset,
						radius, radius, strokePaint)
			}
			if (circleThumb) {
				val thumbStart = width.toFloat()
				val thumbEnd = (thumb + stroke)
				val circleCenter = padding + stroke + thumb
				// The radius grows linearly from thumb + stroke to the full width, mirrored in
				// RTL. With a thumb half of 12, stroke 2 and width 230, it is 14 at progress 0 and
				// 14 + 216 × 0.5 = 122 at 0.5. Clipping to the outline trims the circle to the
				// pill.
				canvas.drawCircle(if (isRtl) width - circleCenter else circleCenter, viewHeight / 2F, thumbEnd + (thumbStart - thumbEnd) * checkedProgress, trackPaint)
			} else {
				canvas.drawRoundRect(headerOffset, headerOffset,
						width - headerOffset, viewHeight - headerOffset,
						radius, radius, trackPaint)
			}
			// The layout centers the line within its full width, so x is the slack to the left of
			// the text. Subtracting it in the translate below puts the text's left edge right
			// after the padding and stroke.
			val textMaxWidth = textLayout.width - maxLineWidth(textLayout)
			val x = (textMaxWidth / 2).toFloat()
			val y = padding.toFloat()

			// In LTR the text starts shifted right by the thumb width and slides left as progress
			// reaches 1, which frees the end side for the thumb. In RTL the shift grows with
			// progress instead.
			val offset = if (circleThumb) thumbDrawable.intrinsicWidth * (if (isRtl) checkedProgress else 1 - checkedProgress) else 0F
			// The text color is blended toward selectedTextColor by the progress, and only when a
			// selected color has been set.
			val textColor = if (selectedTextColor != 0 && checkedProgress > 0) {
				ColorUtils.blend(defaultTextColor, selectedTextColor, checkedProgress)
			} else {
				defaultTextColor
			}
			textPaint.color = textColor
			val sin = (viewHeight - textLayout.height) / 2F
			val textSave = canvas.save()
			// y holds the padding, so the text starts two paddings plus the stroke plus the offset
			// from the left edge.
			canvas.translate(y * 2 + stroke + offset - x, sin)
			try {
				textLayout.draw(canvas)
			} finally {
				canvas.restoreToCount(textSave)
			}

			// The thumb icon sits at the end side, inset by the stroke and padding. It is scaled
			// by the progress, so it grows from nothing as the switch checks.
			if (circleThumb && checkedProgress > 0) {
				var thumbOffset = (width - stroke - padding - thumb)
				thumbOffset = if (isRtl) width - thumbOffset else thumbOffset
				val yOffset = viewHeight / 2F

				val thumbSave = canvas.save()
				canvas.translate(thumbOffset, yOffset)
				try {
					val scaleSave = canvas.save()
					canvas.scale(checkedProgress, checkedProgress, 0F, 0F)
					try {
						thumbDrawable.draw(canvas)
					} finally {
						canvas.restoreToCount(scaleSave)
					}
				} finally {
					canvas.restoreToCount(thumbSave)
				}
			}
			// The track drawable is drawn last, over the fill and the text, within the pill-height
			// bounds set in onMeasure.
			trackDrawable.draw(canvas)
		} finally {
			canvas.restoreToCount(save)
		}
	}

	/**
	 * Any intermediate progress reports unchecked.
	 */
	override fun isChecked(): Boolean = if (checkedProgress == 1f) true else false

	override fun toggle() {
		// Any nonzero progress, including one in mid-animation, goes to 0.
		val pro = if (checkedProgress == 0f) 1f else 0f
		if (checkedProgress != pro) {
			checkedProgress = pro
			postInvalidateOnAnimation()
		}
	}

	override fun setChecked(checked: Boolean) {
		val progress = if (checked) 1f else 0f
		if (checkedProgress != progress) {
			checkedProgress = progress
			postInvalidateOnAnimation()
		}
	}

	/**
	 * The animation starts from the current progress, so a reversal in mid-animation continues
	 * from where the switch is. A request that matches the current value does nothing, and doOnEnd
	 * is not invoked.
	 */
	fun animateChecked(checked: Boolean, doOnEnd: (() -> Unit)?) {
		val progress = if (checked) 1f else 0f
		if (progress == checkedProgress) {
			return
		}
		animator?.cancel()
		animator = ValueAnimator.ofFloat(checkedProgress, progress).apply {
			addUpdateListener {
				val value = it.animatedValue as Float
				if (checkedProgress != value) {
					checkedProgress = value
					postInvalidateOnAnimation()
				}
			}
			addListener(object: Animator.AnimatorListener {
				override fun onAnimationRepeat(animator: Animator) {
				}

				// Pins the exact target value and then runs the caller's callback.
				override fun onAnimationEnd(animator: Animator) {
					setProgress(progress)
					doOnEnd?.invoke()
				}

				override fun onAnimationCancel(animator: Animator) {
				}

				override fun onAnimationStart(animator: Animator) {
				}
			})
			interpolator = this@SwitchView.interpolator
			// Checking takes 350 ms and unchecking takes 200 ms.
			duration = if (checked) 350 else 200
			start()
		}
	}

	/**
	 * This is needed because the track drawable's callback is this view; otherwise invalidations
	 * from that drawable would be ignored.
	 */
	override fun verifyDrawable(who: Drawable): Boolean {
		return super.verifyDrawable(who) || who == trackDrawable
	}

	override fun drawableStateChanged() {
		super.drawableStateChanged()
		// Forwards the view's state, such as pressed or focused, so a stateful track drawable can
		// react to it.
		trackDrawable.state = drawableState
	}

	override fun jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState()
		trackDrawable.jumpToCurrentState()
	}

	override fun drawableHotspotChanged(x: Float, y: Float) {
		super.drawableHotspotChanged(x, y)
		trackDrawable.setHotspot(x, y)
	}

	/**
	 * Returns the widest line in pixels, truncated to Int, or 0 for a layout with no lines.
	 */
	private fun maxLineWidth(layout: StaticLayout): Int {
		val lines = layout.lineCount
		var max = 0F
		if (lines > 0) {
			for (i in 0 until lines) {
				max = max(max, layout.getLineWidth(i))
			}
		}
		return max.toInt()
	}

	private fun setProgress(progress: Float) {
		if (checkedProgress != progress) {
			checkedProgress = progress
			postInvalidateOnAnimation()
		}
	}

	/**
	 * The private no-arg constructor forces creation with a holder, which the lateinit field needs
	 * before write runs. write forwards the key and bundle to the holder's receiver.
	 */
	class SwitchReceiver private constructor (): BundleWriter {

		constructor(holder: CustomStringSegment.Holder) : this() {
			this.holder = holder
		}

		private lateinit var holder: CustomStringSegment.Holder

		override fun write(key: String, bundle: Bundle) = holder.receiver.write(key, bundle)
	}
}
