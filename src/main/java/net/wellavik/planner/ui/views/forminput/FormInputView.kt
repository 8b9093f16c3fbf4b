/*
 * A form field view that shows either an editable EditText or a read-only, clickable value label,
 * chosen once in init from the enableInput attribute, with an optional top label, bottom label,
 * error label, underline and right icon. Init reads the styled attributes in a fixed order,
 * because several setters depend on flags assigned before them. It then wires either a text-change
 * listener or a click listener, and optionally a show/hide toggle on the right icon. The error,
 * text and placeholder setters recolor the underline and the value label using colors resolved
 * from the context on each read.
 */
package net.wellavik.planner.ui.views.forminput

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.widget.doOnTextChanged
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import databinding.ViewFormInputBinding
import androidx.core.content.res.ResourcesCompat
import res.ColorIds
import res.FontRes
import res.IconRes
import res.StaticViewStyleables

class FormInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToRoot true adds the layout's children directly to this LinearLayout.
     */
    val viewBinding = ViewFormInputBinding.inflate(LayoutInflater.from(context), this, true)

    var error: String? = null
        set(value) {
            field = value
            viewBinding.errorLabel.text = value
            val colorRes = if (value.isNullOrEmpty()) {
                grayColor
            } else {
                errorColor
            }
            viewBinding.line.setBackgroundColor(colorRes)
            // The bottom label shows only when it was enabled in XML and there is no error; for
            // example, configured true with error "Required" hides it, and a later null error
            // shows it again.
            enableBottomLabel = bottomLabelConfigured && value.isNullOrEmpty()
        }

    var topLabel: String? = null
        set(value) {
            field = value
            viewBinding.topLabel.text = value
        }

    private var bottomLabel: String? = null
        set(value) {
            field = value
            viewBinding.bottomLabel.text = value
        }

    /**
     * Holds the value in display mode, so the text getter returns it instead of the placeholder
     * shown in the label.
     */
    private var displayValue: String? = null

    var text: String?
        get() {
            // In display mode this returns the last assigned value, not the placeholder shown in
            // the label.
            return if (enableInput) {
                viewBinding.input.text.toString()
            } else {
                displayValue.orEmpty()
            }
        }
        set(value) = with(viewBinding) {
            if (enableInput) {
                input.setText(value)
            } else {
                displayValue = value
                if (value.isNullOrEmpty()) {
                    viewBinding.value.setTextColor(grayColor)
                    viewBinding.value.text = placeHolder
                } else {
                    viewBinding.value.setTextColor(textColor)
                    viewBinding.value.text = value
                }
            }
            // Every assignment resets the underline to gray and blanks the error label, but it
            // leaves the error field and the bottom label's visibility as they were.
            line.setBackgroundColor(grayColor)
            errorLabel.text = null
        }

    var placeHolder: String? = null
        set(value) = with(viewBinding) {
            field = value
            if (enableInput) {
                input.hint = value
            } else {
                // text goes through its getter here, which in display mode yields displayValue or
                // an empty string, so the placeholder only replaces the label when no value is
                // set; init sets text before placeHolder, and this fills in the placeholder that
                // the text setter could not yet show.
                if (text.isNullOrEmpty()) {
                    viewBinding.value.setTextColor(grayColor)
                    viewBinding.value.text = field
                }
            }
        }

    /**
     * Only assigned in init, before text and placeHolder, whose setters branch on it.
     */
    private var enableInput: Boolean = false
        set(value) {
            field = value
            viewBinding.input.visibleOrGone(value)
            viewBinding.value.visibleOrGone(value.not())
        }

    var rightIcon: Drawable?
        get() = viewBinding.rightIcon.drawable
        set(value) {
            // While the password toggle is enabled, it owns the icon, so assigned drawables are
            // ignored; this includes the rightIcon attribute that init reads after the toggle
            // flag.
            if (passwordToggleEnabled) return
            viewBinding.rightIcon.setImageDrawable(value)
            viewBinding.rightIcon.visibleOrGone(value != null)
        }

    private var passwordToggleEnabled: Boolean = false
        set(value) {
            field = value
            // The icon is visible exactly when the toggle is enabled, so setting false hides it.
            viewBinding.rightIcon.visibleOrGone(value)
            if (value) {
                viewBinding.rightIcon.setImageResource(IconRes.passwordHidden)
            }
        }

    /**
     * Null in display mode, so callers only get the EditText while it is shown.
     */
    val input: EditText?
        get() = viewBinding.input.takeIf { enableInput }

    var onTextChanged: ((String) -> Unit)? = null
    var onValueClick: (() -> Unit)? = null

    /**
     * Delegates only to the inner input field.
     */
    override fun clearFocus() {
        viewBinding.input.clearFocus()
    }

    /**
     * Resolved on every read, so it follows the current context's resources.
     */
    private val grayColor: Int
        get() = context.color(ColorIds.gray)

    private val errorColor: Int
        get() = context.color(ColorIds.error)

    private val textColor: Int
        get() = context.color(ColorIds.text)

    private var passwordVisible = false

    private var enableLine: Boolean
        get() = viewBinding.line.visibility == VISIBLE
        set(value) = viewBinding.line.visibleOrInvisible(value)

    private var enableTopLabel: Boolean
        get() = viewBinding.topLabel.visibility == VISIBLE
        set(value) = viewBinding.topLabel.visibleOrInvisible(value)

    private var enableBottomLabel: Boolean
        get() = viewBinding.bottomLabel.visibility == VISIBLE
        set(value) = viewBinding.bottomLabel.visibleOrInvisible(value)

    /**
     * Starts from the layout's default visibility; when attrs are present, init overwrites it from
     * the enableBottomLabel attribute.
     */
    private var bottomLabelConfigured: Boolean = viewBinding.bottomLabel.visibility == VISIBLE

    private var inputType: Int
        get() = viewBinding.input.inputType
        set(value) {
            viewBinding.input.inputType = value
        }

    private var imeOptions: Int
        get() = viewBinding.input.imeOptions
        set(value) {
            viewBinding.input.imeOptions = value
        }

    private var autofillHints: String?
        get() = viewBinding.input.autofillHints?.joinToString()
        set(value) {
            // A null or empty value leaves any existing hints in place.
            if (!value.isNullOrEmpty()) {
                viewBinding.input.setAutofillHints(value)
            }
        }

    /**
     * Reports the max of the first LengthFilter, or 0 if there is none.
     */
    private var maxLength: Int
        get() = viewBinding.input.filters
            ?.filterIsInstance<InputFilter.LengthFilter>()
            ?.firstOrNull()
            ?.max
            ?: 0
        set(value) {
            (if (value > 0) value else null)?.let { length ->
                viewBinding.input.filters = viewBinding.input.filters
                    .toMutableList()
                    .apply {
                        // Appends a new filter rather than replacing existing ones; values of 0 or
                        // less add nothing, and 20 adds LengthFilter(20).
                        add(InputFilter.LengthFilter(length))
                    }
                    .toTypedArray()
            }
        }

    private var nextFocusDown: Int
        get() = viewBinding.input.nextFocusDownId
        set(value) {
            viewBinding.input.nextFocusDownId = value
        }

    private var nextFocusForward: Int
        get() = viewBinding.input.nextFocusForwardId
        set(value) {
            viewBinding.input.nextFocusForwardId = value
        }

    /**
     * Reapplies the font and an 18sp size; the password toggle calls this after changing
     * inputType, because changing inputType can change the typeface.
     */
    fun applyTextStyle() {
        with(viewBinding.input) {
            typeface = ResourcesCompat.getFont(context, FontRes.inputText)
            textSize = 18f
        }
    }

    init {
        attrs?.let {
            // Attributes are read only when attrs is non-null, so a view built in code keeps the
            // defaults.
            val a = context.obtainStyledAttributes(it, StaticViewStyleables.FormInputView, defStyleAttr, 0)
            enableLine = a.getBoolean(StaticViewStyleables.FormInputView_enableLine, false)
            enableTopLabel = a.getBoolean(StaticViewStyleables.FormInputView_enableTopLabel, false)
            enableBottomLabel = a.getBoolean(StaticViewStyleables.FormInputView_enableBottomLabel, false)
            // Recorded before error is applied below, because the error setter reads it.
            bottomLabelConfigured = enableBottomLabel
            enableInput = a.getBoolean(StaticViewStyleables.FormInputView_enableInput, false)
            text = a.getString(StaticViewStyleables.FormInputView_text)
            placeHolder = a.getString(StaticViewStyleables.FormInputView_placeHolder)
            topLabel = a.getString(StaticViewStyleables.FormInputView_topLabel)
            bottomLabel = a.getString(StaticViewStyleables.FormInputView_bottomLabel)
            error = a.getString(StaticViewStyleables.FormInputView_error)
            // Defaulting to the current value keeps it unchanged when the attribute is absent;
            // imeOptions and maxLength follow the same pattern.
            inputType = a.getInt(StaticViewStyleables.FormInputView_inputType, inputType)
            // Set before rightIcon so the toggle's icon is not replaced by the rightIcon
            // attribute.
            passwordToggleEnabled = a.getBoolean(StaticViewStyleables.FormInputView_passwordToggleEnabled, false)
            rightIcon = a.getDrawable(StaticViewStyleables.FormInputView_rightIcon)
            imeOptions = a.getInt(StaticViewStyleables.FormInputView_imeOptions, imeOptions)
            autofillHints = a.getString(StaticViewStyleables.FormInputView_autofillHints)
            maxLength = a.getInt(StaticViewStyleables.FormInputView_maxLength, maxLength)
            nextFocusDown = a.getInt(StaticViewStyleables.FormInputView_nextFocusDown, 0)
            nextFocusForward = a.getInt(StaticViewStyleables.FormInputView_nextFocusForward, 0)
            // The TypedArray must be recycled after the last read.
            a.recycle()
        }

        // The listener is chosen once here, because enableInput does not change after init.
        if (enableInput) {
            viewBinding.input.doOnTextChanged { text, _, _, _ ->
                onTextChanged?.invoke(text.toString())
                // Any edit, including a programmatic setText, clears the error and brings the
                // bottom label back if it is enabled.
                error = null
            }
        } else {
            viewBinding.value.setSafeOnClickListener {
                onValueClick?.invoke()
            }
        }

        if (passwordToggleEnabled) {
            // The toggle starts in the masked state, matching passwordVisible being false.
            viewBinding.input.transformationMethod = PasswordTransformationMethod()
            // Switches the input between masked and plain password display
            viewBinding.rightIcon.setOnClickListener {
                passwordVisible = !passwordVisible
                if (passwordVisible) {
                    viewBinding.rightIcon.setImageResource(IconRes.passwordShown)
                    // The visible-password variation with no transformation shows the characters
                    // in plain text.
                    viewBinding.input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    viewBinding.input.transformationMethod = null
                } else {
                    viewBinding.rightIcon.setImageResource(IconRes.passwordHidden)
                    viewBinding.input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    viewBinding.input.transformationMethod = PasswordTransformationMethod()
                }
                applyTextStyle()
                // Puts the cursor at the end of the text after the mode change; an empty or null
                // text gives 0.
                viewBinding.input.setSelection(viewBinding.input.text?.length ?: 0)
            }
        }

        // Applied once here, after any inputType from attributes, so every field starts with the
        // same font.
        applyTextStyle()
    }

}
