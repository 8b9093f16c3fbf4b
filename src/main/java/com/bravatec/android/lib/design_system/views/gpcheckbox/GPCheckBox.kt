/*
 * Draws a design-system checkbox or radio button by wrapping an inflated layout whose inner
 * checkbox shows its indicator icon as the left compound drawable. The nested State enum maps a
 * visual state, the theme and the box type to a drawable, and setState applies it. The error,
 * hover and disabled setters each first call restore, which resets the icon to checked or
 * unchecked and re-enables the box. Each then applies its own look and disables the box, so the
 * last one set wins.
 */
package com.bravatec.android.lib.design_system.views.gpcheckbox

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.classes.ComponentTheme
import com.bravatec.android.lib.design_system.databinding.GpCheckboxBinding

class GPCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached on first access, which is the listener setup at the start of init.
     */
    private val viewBinding: GpCheckboxBinding by lazy { GpCheckboxBinding.inflate(LayoutInflater.from(context), this, true) }
    /**
     * Default to PRIMARY and SQUARE, and are replaced from XML attributes when present. setState
     * reads both.
     */
    private var componentTheme: ComponentTheme = ComponentTheme.PRIMARY
    private var type: GPCheckboxType = GPCheckboxType.SQUARE

    enum class State {
        UNCHECKED,
        HOVER,
        CHECKED,
        DISABLED,
        ERROR;

        /**
         * Only CHECKED depends on the theme: CHECKED with SECONDARY and RADIO gives the secondary
         * radio icon, while ERROR ignores the theme and picks the radio or checkbox error icon by
         * type.
         */
        fun buttonDrawableRes(
            theme: ComponentTheme = ComponentTheme.PRIMARY,
            type: GPCheckboxType = GPCheckboxType.SQUARE
        ): Int = when (this) {
            UNCHECKED -> if (type == GPCheckboxType.RADIO) R.drawable.prism_ic_radio_button_empty else R.drawable.prism_ic_checkbox_empty
            HOVER -> if (type == GPCheckboxType.RADIO) R.drawable.prism_ic_radio_button_hover else R.drawable.prism_ic_checkbox_hover
            CHECKED -> when {
                theme == ComponentTheme.SECONDARY && type == GPCheckboxType.RADIO -> R.drawable.prism_ic_radio_button_checked_secondary
                theme == ComponentTheme.SECONDARY -> R.drawable.prism_ic_checkbox_checked_secondary
                type == GPCheckboxType.RADIO -> R.drawable.prism_ic_radio_button_checked
                else -> R.drawable.prism_ic_checkbox_checked
            }
            DISABLED -> if (type == GPCheckboxType.RADIO) R.drawable.prism_ic_radio_button_disabled else R.drawable.prism_ic_checkbox_disabled
            ERROR -> if (type == GPCheckboxType.RADIO) R.drawable.prism_ic_radio_button_error else R.drawable.prism_ic_checkbox_error
        }
    }

    private var state = State.UNCHECKED

    var isFailure = false
        set(value) {
            // Clearing every special look first means that setting false also removes a hover or
            // disabled look applied earlier.
            restore()
            if (value) {
                state = State.ERROR
                setState(state)
                disable()
            }
            field = value
        }

    var isHover = false
        set(value) {
            restore()
            if (value) {
                state = State.HOVER
                setState(state)
                disable()
            }
            field = value
        }

    var onChecked: ((isChecked: Boolean) -> Unit)? = null

    var accessibilityDescription: String = ""
        set(value) {
            viewBinding.checkbox.apply {
                contentDescription = value
            }
            field = value
        }

    init {
        // Any change of the checked value, by the user or in code, drops error, hover or disabled
        // looks before the callback runs.
        viewBinding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            restore()
            onChecked?.invoke(isChecked)
        }
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.GPCheckBox, defStyleAttr, 0)
                .apply {

                    // Theme and type are read before setState so the first icon uses them; an
                    // absent type (-1) falls back to SQUARE.
                    componentTheme = ComponentTheme.valueOf(getInt(R.styleable.GPCheckBox_componentTheme, -1))
                        ?: ComponentTheme.PRIMARY
                    type = GPCheckboxType.valueOf(getInt(R.styleable.GPCheckBox_type, -1))
                        ?: GPCheckboxType.SQUARE

                    // Assigning checked fires the listener above while onChecked is still null, so
                    // only the icon is restored.
                    checked = getBoolean(R.styleable.GPCheckBox_android_checked, false)
                    state = if (checked) State.CHECKED else state
                    setState(state)

                    // Applied in this order, so a later flag overrides an earlier one:
                    // enabled=false with isError=true ends with the error icon, still disabled.
                    if (hasValue(R.styleable.GPCheckBox_android_enabled)) {
                        boxEnabled = getBoolean(R.styleable.GPCheckBox_android_enabled, true)
                    }

                    if (hasValue(R.styleable.GPCheckBox_isError)) {
                        isFailure = getBoolean(R.styleable.GPCheckBox_isError, false)
                    }

                    if (hasValue(R.styleable.GPCheckBox_isHover)) {
                        isHover = getBoolean(R.styleable.GPCheckBox_isHover, false)
                    }

                    accessibilityDescription = getString(R.styleable.GPCheckBox_android_contentDescription).orEmpty()

                }.recycle()
        }
    }

    private fun disable() {
        viewBinding.checkbox.isEnabled = false
    }

    private fun restore() {
        // Picks CHECKED when the inner box is checked and UNCHECKED otherwise, ignoring the stored
        // state.
        setState(State.UNCHECKED.let { if (checked) State.CHECKED else it })
        viewBinding.checkbox.isEnabled = true
    }

    private fun setState(value: State) {
        viewBinding.checkbox.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(context, value.buttonDrawableRes(componentTheme, type)),
            null,
            null,
            null
        )
        state = value
    }

    /**
     * Reports the view as a CheckBox so accessibility services announce it as one.
     */
    override fun getAccessibilityClassName(): CharSequence {
        return CheckBox::class.java.name
    }

    /**
     * Reads the inner box's enabled flag, so it is also false while an error or hover look is
     * shown; setting true only restores.
     */
    var boxEnabled: Boolean
        get() = viewBinding.checkbox.isEnabled
        set(value) {
            restore()
            if (!value) {
                state = State.DISABLED
                setState(state)
                disable()
            }
        }

    var checked: Boolean
        get() = viewBinding.checkbox.isChecked
        set(value) {
            viewBinding.checkbox.isChecked = value
        }

    /**
     * Changes only the inner checkbox, not this layout's own enabled flag, and leaves the icon
     * unchanged.
     */
    override fun setEnabled(enabled: Boolean) {
        viewBinding.checkbox.apply {
            isEnabled = enabled
        }
    }
}
