package com.pspdfkit.framework.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.pspdfkit.R
import com.pspdfkit.framework.utilities.MathUtils
import com.pspdfkit.ui.editor.UnitSelectionEditText

class ValueSliderView  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    var listener: ((Int) -> Unit)? = null

    private val seekBar: SeekBar
    private val labelView: TextView
    private val unitEditText: UnitSelectionEditText

    private var minValue: Int = 0
    private var maxValue: Int = 0

    /**
     * Gets the current slider value.
     *
     * @return current slider value.
     */
    val value: Int
        get() {
            // Progress is stored relative to minValue. configure always sets minValue to 0, so
            // here the value equals the progress.
            return seekBar.progress + minValue
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.pspdf__value_slider, this)
        orientation = VERTICAL

        labelView = findViewById<TextView>(R.id.pspdf__sliderLabel)
        seekBar = findViewById<SeekBar>(R.id.pspdf__sliderSeekBar)
        unitEditText = findViewById<UnitSelectionEditText>(R.id.pspdf__sliderUnitEditText)
    }

    /**
     * Sets arguments to the specific views.
     *
     * @param label    Label of this slider view. E.g., Rotation, Scale.
     * @param maxValue Maximal value of the slider view.
     */
    fun configure(label: String, maxValue: Int) {
        this.minValue = 0
        this.maxValue = maxValue

        labelView.text = label

        // The edit text shows plain integers in the range 0..maxValue. A committed entry goes
        // through updateValue as user input, so it is clamped and reported to the listener.
        unitEditText.setUnitLabel("%d", 0, 0, maxValue, object : UnitSelectionEditText.UnitSelectionListener {
            override fun onValueSet(editText: UnitSelectionEditText, value: Int) {
                updateValue(this@ValueSliderView, value)
            }
        })

        // The SeekBar range 0..maxValue matches the edit-text range, so both controls cover the
        // same values.
        seekBar.max = 0 + maxValue
        seekBar.setOnSeekBarChangeListener(SeekListener(maxValue))

        // Every configure call resets the slider to 0 without notifying the listener.
        setValue(0, false)
    }

    /**
     * Sets the value of this slider.
     *
     * @param value    The value that should be set to the slider.
     * @param fromUser Whether the value comes from the user; only then it is clamped and the listener is notified.
     */
    fun setValue(value: Int, fromUser: Boolean) {
        var value = value
        if (fromUser) {
            value = MathUtils.clamp(value, minValue, maxValue)
        }
        // This is the inverse of the value getter. Values set from code are not clamped here, so
        // they are limited only by the SeekBar's own 0..max range.
        seekBar.progress = value - minValue
        unitEditText.setTextToFormat(value)
        // Notify listeners only if there was a user interaction with the slider view.
        if (fromUser) {
            // Programmatic changes never reach the listener. Only SeekBar drags and committed
            // edit-text input do.
            listener?.invoke(value)
        }
    }

    /**
     * max is captured when configure runs. Calling configure again installs a new listener with
     * the new bound.
     */
    private inner class SeekListener(private val max: Int) : SeekBar.OnSeekBarChangeListener {

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            val min = 0
            // The clamp keeps the value within 0..max. fromUser is passed through, so programmatic
            // progress changes don't notify the listener.
            setValue(MathUtils.clamp(progress + min, min, max), fromUser)
            unitEditText.focusCheck()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {

        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {

        }

    }

    companion object {

        /**
         * Function to update value.
         *
         * @param valueSliderView The focused value slider view.
         * @param value           The value that should be set to the slider.
         */
        private fun updateValue(valueSliderView: ValueSliderView, value: Int) {
            // Edit-text input always counts as user input.
            valueSliderView.setValue(value, true)
        }
    }
}
