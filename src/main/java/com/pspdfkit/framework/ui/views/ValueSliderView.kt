/*
 * Keeps a seek bar and a numeric edit text in step over a value range. The seek bar stores the
 * offset from minValue, and values typed into the edit text come back through setValue. configure
 * must run before the view is used, because minValue and maxValue start at 0 and the seek bar's
 * range and listener are set there.
 */
package com.pspdfkit.framework.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.pspdfkit.framework.Preconditions
import com.prirero.copaa17.R
import o.JsonTypeName

/**
 * A value selection widget with a slider and an edit text.
 */
class ValueSliderView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  private val labelView: TextView
  private val seekBar: SeekBar
  private val unitEditText: JsonTypeName
  private var minValue: Int = 0
  private var maxValue: Int = 0

  var listener: ((Int) -> Unit)? = null
  /**
   * With min 10 and max 50 the seek bar runs from 0 to 40, so a progress of 15 reads as 25.
   */
  val value: Int
    get() = seekBar.progress + minValue

  init {
    LayoutInflater.from(context).inflate(R.layout.pspdf__view_value_slider, this)
    orientation = VERTICAL
    labelView = findViewById(R.id.pspdf__sliderLabel)
    seekBar = findViewById(R.id.pspdf__sliderSeekBar)
    unitEditText = findViewById(R.id.pspdf__sliderUnitEditText)
  }

  fun configure(label: String, min: Int, max: Int, unitId: Int) {
    minValue = min
    maxValue = max
    labelView.text = label
    // Typed values go through setValue with fromSeeker true, so they are clamped to the range and
    // reach the listener.
    unitEditText.setUnitLabel("%d", unitId, min, max, JsonTypeName.RemoteActionCompatParcelizer { _, value -> setValue(value, true) })
    // Setup the seekbar.
    seekBar.max = maxValue - minValue
    seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val progressClamped = Preconditions.clamp(progress + minValue, minValue, maxValue)
        // Passing fromUser on means only drags by the user notify the listener. setValue then
        // writes back the progress the bar already holds.
        setValue(progressClamped, fromUser)
        if (unitEditText.hasFocus()) {
          // While the edit text has focus, this selects from the start up to the last occurrence
          // of the edit text's RemoteActionCompatParcelizer value.
          unitEditText.setSelection(0, unitEditText.text.toString().lastIndexOf(unitEditText.RemoteActionCompatParcelizer))
        }
      }

      override fun onStartTrackingTouch(seekBar: SeekBar) {}

      override fun onStopTrackingTouch(seekBar: SeekBar) {}
    })
    // Set initial value.
    setValue(unitId, false)
  }

  /**
   * Sets the current value.
   *
   * @param value      The integer to apply.
   * @param fromSeeker Pass in true to clamp the value and notify the listener.
   */
  fun setValue(value: Int, fromSeeker: Boolean = true) {
    // fromSeeker also controls clamping: with false, a value outside min..max is neither clamped
    // nor reported to the listener.
    val valueClamped = if (fromSeeker) Preconditions.clamp(value, minValue, maxValue) else value
    seekBar.progress = valueClamped - minValue
    unitEditText.setTextToFormat(valueClamped)

    if (fromSeeker) {
      listener?.invoke(valueClamped)
    }
  }
}
