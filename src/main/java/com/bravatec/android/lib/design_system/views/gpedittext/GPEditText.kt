/*
 * A text field built as a LinearLayout around an inflated GpEditTextBinding: a bordered box
 * holding the inner EditText, a top label, a bottom label, an error area and a right icon. Most
 * public properties forward to the inner EditText or to these child views. The init block reads
 * XML attributes through the property setters, then prepareInput wires the text watcher and focus
 * listener, and prepareMultiLine picks the line layout and the touch or editor-action handling.
 * Typing clears the error, focus and error together choose the border drawable, and focus, text
 * and fixedTopLabel decide whether the top label shows. A password toggle on the right icon flips
 * isPasswordVisible between masked and plain input.
 */
package com.bravatec.android.lib.design_system.views.gpedittext

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Selection
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.databinding.GpEditTextBinding
import com.bravatec.android.lib.design_system.extension.hideKeyboard
import com.bravatec.android.lib.design_system.extension.playAccessibilitySpeaker
import com.bravatec.android.lib.design_system.extension.setSafeOnClickListener
import com.bravatec.android.lib.design_system.extension.setTintColor
import com.bravatec.android.lib.design_system.extension.showKeyboard
import com.bravatec.android.lib.design_system.extension.toPx
import com.bravatec.android.lib.design_system.extension.visibleOrGone
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

/**
 * Most setters write straight into viewBinding, so they work once the binding is inflated; initial
 * field values such as the nulls below don't run their setters.
 */
@SuppressLint("ClickableViewAccessibility")
class GPEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var topLabel: String? = null
        set(value) {
            field = value
            // The label text falls back to placeHolder when topLabel is null, so both setters
            // refresh it.
            prepareTopLabel(viewBinding)
        }

    var placeHolder: String? = null
        set(value) {
            field = value
            viewBinding.input.hint = value
            // Also refreshes the top label, which shows the placeholder when no topLabel is set.
            prepareTopLabel(viewBinding)
        }

    /**
     * Reads and writes trimmed text, so "  ab " is stored and returned as "ab".
     */
    var text: String?
        get() = viewBinding.input.text.toString().trim()
        set(value) {
            viewBinding.input.setText(value?.trim())
            // Clears the error even before prepareInput has attached the watcher that otherwise
            // clears it on each change, as during init.
            error = null
        }

    var bottomLabel: String? = null
        set(value) {
            field = value
            viewBinding.bottomLabel.text = value
            // Shown only for non-empty text; the error setter may hide it again.
            viewBinding.bottomLabel.visibleOrGone(value.isNullOrEmpty().not())
        }

    var error: String? = null
        set(value) {
            // An error hides the bottom label; clearing it brings the label back only if the label
            // has text.
            field = value
            viewBinding.error.text = value
            val noErrorRequired = value.isNullOrEmpty()
            viewBinding.errorContainer.visibleOrGone(noErrorRequired.not())
            viewBinding.bottomLabel.visibleOrGone(noErrorRequired && viewBinding.bottomLabel.text.isNotEmpty())

            // The error border wins; without an error, the border follows focus, for example
            // focused and error null gives the focused border.
            val drawable = when {
                noErrorRequired -> when {
                    viewBinding.input.hasFocus() -> R.drawable.prism_shape_rounded_border_focused
                    else -> R.drawable.prism_shape_rounded_border
                }
                else -> R.drawable.prism_shape_rounded_border_error
            }
            viewBinding.box.background = ContextCompat.getDrawable(context, drawable)
        }

    var fixedTopLabel: Boolean = false
        set(value) {
            field = value
            // Only shows or hides the label; refreshTopLabelVisibility also reads this flag on
            // later focus and text changes.
            viewBinding.topLabel.visibleOrGone(value)
        }

    var passwordToggleEnabled: Boolean = false
        set(value) {
            field = value
            // Turning the toggle off hides the right icon, including any custom icon.
            viewBinding.rightIcon.visibleOrGone(value)
            if (value) {
                viewBinding.rightIcon.setImageResource(R.drawable.prism_ic_eye)
            }
            // Does nothing when the value is false, so input type and masking stay as they were.
            preparePassword(viewBinding)
        }

    var rightIcon: Drawable?
        get() = viewBinding.rightIcon.drawable
        set(value) {
            // While the password toggle is on, the eye icon can't be replaced.
            if (passwordToggleEnabled) return
            viewBinding.rightIcon.setImageDrawable(value)
            // A null drawable hides the icon.
            viewBinding.rightIcon.visibleOrGone(value != null)
        }

    /**
     * Called from the input's watcher on every change with the raw, untrimmed text.
     */
    var onTextChanged: ((String) -> Unit)? = null

    /**
     * Called after the keyboard is hidden on the IME Done action; only fields set up by
     * setOnEditorActionListener send it.
     */
    var onDoneActionClick: (() -> Unit)? = null

    /**
     * Reads the first LengthFilter on the input, or 0 when there is none.
     */
    var maxLength: Int
        get() = viewBinding.input.filters
            ?.filterIsInstance<InputFilter.LengthFilter>()
            ?.firstOrNull()?.max
            ?: 0
        set(value) {
            // Zero or negative values are ignored; a positive value appends a new LengthFilter
            // after the filters already there, for example [] becomes [LengthFilter(10)].
            value.takeIf { it > 0 }?.let { maxLength ->
                val newFilters = Array<InputFilter>(viewBinding.input.filters.size + 1) { i ->
                    when (i) {
                        viewBinding.input.filters.size -> InputFilter.LengthFilter(maxLength)
                        else -> viewBinding.input.filters[i]
                    }
                }
                viewBinding.input.filters = newFilters
            }
        }

    var imeOptions: Int
        get() = viewBinding.input.imeOptions
        set(value) {
            viewBinding.input.imeOptions = value
        }

    var inputType: Int
        get() = viewBinding.input.inputType
        set(value) {
            viewBinding.input.inputType = value
        }

    var autofillHints: String?
        get() = viewBinding.input.autofillHints?.joinToString()
        set(value) {
            // A null or empty value leaves the hints unchanged; any other string is passed as a
            // single hint.
            if (!value.isNullOrEmpty()) {
                viewBinding.input.setAutofillHints(value)
            }
        }

    var maxLines: Int
        get() = viewBinding.input.maxLines
        set(value) {
            viewBinding.input.maxLines = value
        }

    var prefix: String? = null
        set(value) {
            // A null prefix is ignored. Only the first prefix adds the watcher, which reads the
            // current prefix, so a later prefix replaces the earlier one.
            value ?: return
            val hasWatcher = field != null
            field = value
            if (hasWatcher) return
            // Puts the prefix back in front of the input whenever it gets removed
            viewBinding.input.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun afterTextChanged(editable: Editable) {
                    // Restores the prefix after any edit that removes it: with prefix "+", text
                    // "5" becomes "+5" and the cursor moves to the end. Every copy of the prefix
                    // elsewhere is removed first.
                    val prefix = prefix.orEmpty()
                    if (keepPrefix && !editable.toString().startsWith(prefix)) {
                        // This setText runs the watcher again, but that time the text starts with
                        // the prefix, so it stops.
                        viewBinding.input.setText(
                            prefix + viewBinding.input.text.toString().replace(prefix, "")
                        )
                        Selection.setSelection(viewBinding.input.text, viewBinding.input.text?.length ?: 0)
                    }
                    // keepPrefix false skips the restore for just one change, then resets.
                    keepPrefix = true
                }
            })
        }

    /**
     * Gives direct access to the inner EditText.
     */
    val inputView: EditText
        get() = viewBinding.input

    /**
     * Height of one text line, 24 passed through toPx.
     */
    private val lineHeight by lazy {
        24.toPx
    }

    /**
     * Box height used for the single-line case of prepareMultiLine.
     */
    private val singleLineBoxHeight by lazy {
        64.toPx
    }

    private val minNumMultiLines by lazy { 2 }

    /**
     * Base box height for two lines: STANDARD_INCREMENT, 50, passed through toPx, times
     * minNumMultiLines.
     */
    private val minMultiLineBoxHeight by lazy {
        STANDARD_INCREMENT.toPx * minNumMultiLines
    }

    /**
     * Declared before init, so the setters called there already have a binding.
     */
    val viewBinding = GpEditTextBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    ).apply {
        // Gives each instance's EditText a fresh id instead of the one fixed in the layout.
        input.id = View.generateViewId()
    }

    private val greyColor by lazy { ContextCompat.getColor(context, R.color.color_grey_400) }

    /**
     * False means masked; flipped by each eye tap and reset by resetPasswordField.
     */
    private var isPasswordVisible: Boolean = false

    /**
     * Set false only by the focus listener, just before it clears the text, so the prefix watcher
     * doesn't put the prefix back.
     */
    private var keepPrefix = true

    /**
     * The setter only tints the icon and doesn't store the value; null leaves the tint unchanged.
     */
    var rightIconTint: Int? = greyColor
        set(value) {
            value?.let {
                viewBinding.rightIcon.setTintColor(it)
            }
        }

    init {
        // These defaults, used when no attributes are given, lead prepareMultiLine to the plain
        // branch with editor actions.
        var isMultiLineEnabled = false
        var maxLines = 0
        var fixedHeight = ViewGroup.LayoutParams.WRAP_CONTENT

        if (attrs != null) {
            var layoutSize = ViewGroup.LayoutParams.WRAP_CONTENT
            val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.GPEditText, defStyleAttr, 0)
            // Order matters: passwordToggleEnabled comes after inputType so the password type
            // wins, and rightIcon comes after it so a custom icon is ignored while the toggle is
            // on.
            fixedTopLabel = styledAttributes.getBoolean(R.styleable.GPEditText_fixedTopLabel, false)
            text = styledAttributes.getString(R.styleable.GPEditText_android_text)
            placeHolder = styledAttributes.getString(R.styleable.GPEditText_placeHolder)
            topLabel = styledAttributes.getString(R.styleable.GPEditText_topLabel)
            bottomLabel = styledAttributes.getString(R.styleable.GPEditText_bottomLabel)
            inputType = styledAttributes.getInt(R.styleable.GPEditText_android_inputType, inputType)
            passwordToggleEnabled = styledAttributes.getBoolean(R.styleable.GPEditText_passwordToggleEnabled, false)
            rightIcon = styledAttributes.getDrawable(R.styleable.GPEditText_rightIcon)
            rightIconTint = styledAttributes.getInt(R.styleable.GPEditText_rightIconTint, greyColor)
            imeOptions = styledAttributes.getInt(R.styleable.GPEditText_android_imeOptions, imeOptions)
            autofillHints = styledAttributes.getString(R.styleable.GPEditText_android_autofillHints)
            // The default is the current maxLength, 0, which the setter ignores.
            maxLength = styledAttributes.getInt(R.styleable.GPEditText_android_maxLength, maxLength)
            // android:maxLines goes to the EditText; the local maxLines below holds heightInLines
            // for prepareMultiLine.
            this.maxLines = styledAttributes.getInt(R.styleable.GPEditText_android_maxLines, this.maxLines)
            isEnabled = styledAttributes.getBoolean(R.styleable.GPEditText_android_enabled, true)
            isMultiLineEnabled = styledAttributes.getBoolean(R.styleable.GPEditText_multiLineEnabled, false)
            maxLines = styledAttributes.getInt(R.styleable.GPEditText_heightInLines, maxLines)
            prefix = styledAttributes.getString(R.styleable.GPEditText_prefix)

            // The raw layout_height string; "-2" is the value of WRAP_CONTENT, and any other value
            // is resolved to pixels.
            val layoutFixedSize = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height")
            if (layoutFixedSize != null && layoutFixedSize != "-2") {
                val androidAttrs = context.obtainStyledAttributes(
                    attrs,
                    intArrayOf(
                        android.R.attr.layout_height,
                    )
                )
                layoutSize = androidAttrs.getDimensionPixelSize(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                androidAttrs.recycle()
            }
            // Stays WRAP_CONTENT unless an explicit height was resolved above.
            fixedHeight = layoutSize

            styledAttributes.recycle()
        }

        // Runs after the attributes are applied, so assigning text during init doesn't reach
        // onTextChanged.
        prepareInput(viewBinding)
        prepareMultiLine(viewBinding, isMultiLineEnabled, maxLines, fixedHeight)

        // A tap anywhere on the view opens the keyboard for the inner input.
        setSafeOnClickListener {
            viewBinding.input.showKeyboard()
        }
        this.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    private fun prepareInput(
        binding: GpEditTextBinding
    ) {
        binding.input.apply {
            clearFocus()
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                // Any change, typed or set in code, drops the current error.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    onTextChanged?.invoke(s.toString())
                    // Label visibility uses the trimmed text property, so text made only of spaces
                    // counts as empty.
                    refreshTopLabelVisibility(viewBinding.topLabel)
                    this@GPEditText.error = null
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            setOnFocusChangeListener { _, hasFocus ->
                refreshTopLabelVisibility(viewBinding.topLabel, hasFocus)
                // The hint shows only while unfocused; focus also makes the top label visible.
                hint = if (placeHolder != null && !hasFocus) {
                    placeHolder
                } else null
                binding.box.background = ContextCompat.getDrawable(
                    context,
                    when {
                        // Here any non-null error, even an empty one, selects the error border.
                        this@GPEditText.error != null -> R.drawable.prism_shape_rounded_border_error
                        hasFocus -> R.drawable.prism_shape_rounded_border_focused
                        else -> R.drawable.prism_shape_rounded_border
                    }
                )

                // With a prefix, focusing an empty field inserts the prefix; losing focus when the
                // field's raw text is a single character clears it.
                if (prefix != null) {
                    if (hasFocus && (text == null || text?.isEmpty() == true)) {
                        setText(prefix)
                    } else if (hasFocus.not() && text != null && text?.length == 1) {
                        // Stops the prefix watcher from restoring the prefix for this one clearing
                        // setText.
                        keepPrefix = false
                        setText(null)
                    }
                }
            }
        }
        prepareFontStyle(binding)
    }

    /**
     * Sets the regular font at size 16, in sp since no unit is given.
     */
    private fun prepareFontStyle(binding: GpEditTextBinding) {
        binding.input.apply {
            typeface = ResourcesCompat.getFont(context, R.font.proximanovaregular)
            setTextSize(16f)
        }
    }

    /**
     * Does nothing unless the toggle is enabled; it masks the input, then installs the eye click
     * handler.
     */
    private fun preparePassword(binding: GpEditTextBinding) {
        if (passwordToggleEnabled) {
            binding.input.apply {
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                transformationMethod = PasswordTransformationMethod()
            }
            binding.rightIcon.setOnClickListener {
                // Each tap swaps the icon, the password variation and the masking, then flips
                // isPasswordVisible.
                if (!isPasswordVisible) {
                    binding.rightIcon.setImageResource(R.drawable.prism_ic_eye_filled)
                    binding.input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    binding.input.transformationMethod = null
                } else {
                    binding.rightIcon.setImageResource(R.drawable.prism_ic_eye)
                    binding.input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    binding.input.transformationMethod = PasswordTransformationMethod()
                }
                // A change to a password input type can reset the typeface, so the font is applied
                // again.
                prepareFontStyle(binding)
                // Puts the cursor back at the end after the type and masking change.
                binding.input.setSelection(binding.input.text?.length ?: 0)
                isPasswordVisible = !isPasswordVisible
            }
            prepareFontStyle(binding)
            binding.input.setSelection(binding.input.text?.length ?: 0)
        }
    }

    private fun prepareMultiLine(
        binding: GpEditTextBinding,
        isMultiLineEnabled: Boolean,
        maxLines: Int,
        fixedHeight: Int,
    ) {
        when {
            // Multi-line applies whenever heightInLines isn't 1, including 0 when none was given;
            // the label, password toggle and right icon are turned off and the multi-line flag is
            // added to inputType.
            isMultiLineEnabled && maxLines != 1 -> {
                fixedTopLabel = false
                passwordToggleEnabled = false
                rightIcon = null
                inputType = inputType or InputType.TYPE_TEXT_FLAG_MULTI_LINE

                // Removes the bottom and left constraints of the top label, then of the input,
                // keeping their other constraints.
                ConstraintSet().run {
                    clone(binding.box)
                    clear(R.id.topLabel, ConstraintSet.BOTTOM)
                    clear(R.id.topLabel, ConstraintSet.LEFT)
                    applyTo(binding.box)
                }
                ConstraintSet().run {
                    clone(binding.box)
                    clear(R.id.input, ConstraintSet.BOTTOM)
                    clear(R.id.input, ConstraintSet.LEFT)
                    applyTo(binding.box)
                }
                binding.box.layoutParams.height = LayoutParams.WRAP_CONTENT
                when {
                    // Two or more lines fixes that count; with no line count and no explicit
                    // height, only a minimum box height is set; otherwise the lines are worked out
                    // from fixedHeight.
                    maxLines >= 2 -> updateBoxHeightByLines(binding, maxLines)
                    fixedHeight == LayoutParams.WRAP_CONTENT -> binding.box.minHeight = minMultiLineBoxHeight
                    else -> {
                        // Posted so it runs later and this view's own layoutParams can be set to
                        // wrap the box.
                        post {
                            layoutParams.height = LayoutParams.WRAP_CONTENT
                            // With lineHeight 24 and the base box height 100 in pixels,
                            // fixedHeight 200 leaves 152, giving 152/24 = 6, so 7 lines;
                            // fixedHeight 120 leaves 72 and gives 2 lines.
                            val remainingHeight = fixedHeight - lineHeight * 2
                            if (remainingHeight <= minMultiLineBoxHeight) {
                                updateBoxHeightByLines(binding, 2)
                            } else {
                                val numLines = remainingHeight / lineHeight
                                updateBoxHeightByLines(binding, numLines + 1)
                            }
                        }
                    }
                }
                // While focused, the parent is asked not to intercept touches, so the field
                // scrolls its own lines; ACTION_SCROLL hands control back and is consumed.
                binding.input.setOnTouchListener { v, event ->
                    if (binding.input.hasFocus()) {
                        v.parent.requestDisallowInterceptTouchEvent(true)
                        when (event.action and MotionEvent.ACTION_MASK) {
                            MotionEvent.ACTION_SCROLL -> {
                                v.parent.requestDisallowInterceptTouchEvent(false)
                                return@setOnTouchListener true
                            }
                        }
                    }
                    // Other touches aren't consumed, so the EditText still handles them.
                    return@setOnTouchListener false
                }
            }

            // Reached only when heightInLines is 1; the box takes the single-line height and,
            // unless the toggle is on, inputType becomes plain text, dropping flags from XML.
            isMultiLineEnabled && maxLines == 1 -> {
                inputType = if (!passwordToggleEnabled) InputType.TYPE_CLASS_TEXT else inputType
                binding.box.layoutParams.height = singleLineBoxHeight
                setOnEditorActionListener(binding)
            }
            else -> setOnEditorActionListener(binding)
        }
    }

    /**
     * Fixes the input at exactly numLines lines, then sizes the box to match.
     */
    private fun updateBoxHeightByLines(binding: GpEditTextBinding, numLines: Int) {
        binding.input.apply {
            setLines(numLines)
            minLines = numLines
            maxLines = numLines
        }
        // Each line beyond the minimum adds its height plus an 8px spacing
        binding.box.layoutParams.height = minMultiLineBoxHeight +
            (numLines - minNumMultiLines) * lineHeight +
            (numLines - minNumMultiLines - 1) * 8 +
            1
    }

    /**
     * Returns true for every action, so the IME's own handling of Next or Done is replaced.
     */
    private fun setOnEditorActionListener(binding: GpEditTextBinding) {
        binding.input.setOnEditorActionListener { _, action, _ ->
            when (action) {
                EditorInfo.IME_ACTION_NEXT -> {
                    // Moves focus to the next view below the input, but only if that view is
                    // focusable.
                    focusSearch(binding.input, FOCUS_DOWN)?.let { if (it.isFocusable) it else null }
                        ?.requestFocus()
                }
                EditorInfo.IME_ACTION_DONE -> {
                    binding.input.context?.hideKeyboard(binding.input)
                    onDoneActionClick?.invoke()
                }
            }
            return@setOnEditorActionListener true
        }
    }

    private fun prepareTopLabel(binding: GpEditTextBinding) {
        binding.topLabel.text = topLabel ?: placeHolder
    }

    /**
     * Defaults to the input's current focus; the focus listener passes hasFocus itself.
     */
    private fun refreshTopLabelVisibility(textView: TextView, isFocused: Boolean = viewBinding.input.isFocused) {
        textView.visibleOrGone(
            fixedTopLabel || isFocused || text.isNullOrEmpty().not()
        )
    }

    /**
     * Clears focus only from the inner input.
     */
    override fun clearFocus() {
        viewBinding.input.clearFocus()
    }

    /**
     * Enabled state is kept on the box and the input, not on this layout.
     */
    override fun isEnabled(): Boolean = viewBinding.box.isEnabled

    override fun setEnabled(enabled: Boolean) {
        viewBinding.box.isEnabled = enabled
        viewBinding.input.isEnabled = enabled
    }

    /**
     * Reported as an EditText, so accessibility services treat the view as a text field.
     */
    override fun getAccessibilityClassName(): CharSequence = EditText::class.java.name

    /** The label and the typed text; a password is left out, so a screen reader never speaks it. */
    @SuppressLint("GetContentDescriptionOverride")
    override fun getContentDescription(): CharSequence =
        "${topLabel ?: placeHolder ?: ""} ${viewBinding.input.text.takeUnless { passwordToggleEnabled || viewBinding.input.transformationMethod is PasswordTransformationMethod } ?: ""}"

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        info?.run {
            // Advertises a click action, which the init listener handles by opening the keyboard.
            addAction(AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null))
        }
    }

    /**
     * Makes the input uneditable, with no keyboard on focus and no key or movement handling, and
     * sends box clicks to onSafeClick.
     */
    fun onSafeClickWithoutKeyboard(onSafeClick: (View) -> Unit) {
        viewBinding.input.apply {
            showSoftInputOnFocus = false
            keyListener = null
            movementMethod = null
        }
        viewBinding.box.setSafeOnClickListener(onSafeClick)
    }

    /**
     * Speaks the label, the suffix and the current error, for example "Email invalid. Required".
     */
    fun playAccessibilityError(errorSuffix: String) {
        viewBinding.input.playAccessibilitySpeaker(
            "${topLabel ?: placeHolder ?: ""} $errorSuffix. $error"
        )
    }

    /**
     * The icon, masking and isPasswordVisible are reset, so the next tap shows the password again.
     * inputType is left as it is.
     */
    fun resetPasswordField() {
        // Does nothing when the password toggle is off.
        if (passwordToggleEnabled) {
            isPasswordVisible = false
            viewBinding.apply {
                rightIcon.setImageResource(R.drawable.prism_ic_eye)
                input.transformationMethod = PasswordTransformationMethod()
            }
        }
    }

    /**
     * Runs the multi-line path with no explicit height, so 2 or more fixes the line count, 1 gives
     * the single-line box and 0 sets only the minimum height; the label is refreshed since
     * multi-line turns fixedTopLabel off.
     */
    fun setMultilineHeight(heightInLines: Int) {
        viewBinding.run {
            prepareInput(this)
            prepareMultiLine(this, true, heightInLines, LayoutParams.WRAP_CONTENT)
            refreshTopLabelVisibility(topLabel)
        }
        // Set again, as in init, so the view stays visible to accessibility services.
        this.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    companion object {
        /**
         * Multiplied by minNumMultiLines and passed through toPx to form minMultiLineBoxHeight.
         */
        private const val STANDARD_INCREMENT = 50
    }
}
