/*
 * Wraps an EditText with an optional title, an error line and a separator bar, exposing them as
 * properties that read and write the bound views. Every text change is forwarded to the
 * onTextChanged callback, including text set through the text property or the text attribute.
 * Focus changes switch the separator between a thin default look and a thicker focused look. A
 * non-empty error tints the separator with the error color. XML attributes are applied after the
 * initial separator styling, so an error declared there shows from the start.
 */
package net.wellavik.planner.ui.views.staticinputview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.StaticInputViewBinding
import androidx.core.content.ContextCompat
import resources.ColorIds
import resources.DimenRes
import resources.StaticViewStyleables

class StaticInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    var onTextChanged: ((String) -> Unit)? = null

    /**
     * Besides disabling input, hides the separator, which setLineVisible also toggles.
     */
    var disabled: Boolean = false
        set(value) {
            field = value
            binding.etInput.isEnabled = !disabled
            binding.vSeparator.visibleOrGone(!disabled)
        }

    /**
     * Declared after disabled, whose false default is stored without running its setter, so
     * binding is not touched before inflation.
     */
    private val binding = StaticInputViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val defaultBackground = ColorIds.separator
    private val errorColor = ColorIds.error

    private var inputType: Int
        get() = binding.etInput.inputType
        set(value) {
            binding.etInput.inputType = value
        }

    val editText: EditText
        get() = binding.etInput

    var error: String?
        get() = binding.tvError.text.toString()
        set(value) {
            val isError = !value.isNullOrEmpty()
            binding.tvError.text = value
            binding.tvError.visibleOrGone(isError)
            // A later focus change calls styleSeparator, which replaces this tint with the focused
            // or default background.
            binding.vSeparator.setBackgroundColor(context.color(if (isError) errorColor else defaultBackground))
        }

    var hint: String?
        get() = binding.etInput.hint?.toString()
        set(value) {
            binding.etInput.hint = value
        }

    var maxLines: Int
        get() = binding.etInput.maxLines
        set(value) {
            binding.etInput.maxLines = value
        }

    var text: String?
        get() = binding.etInput.text.toString()
        set(value) {
            binding.etInput.setText(value)
        }

    var title: String?
        get() = binding.tvTitle.text.toString()
        set(value) {
            binding.tvTitle.text = value
            // An empty or null title hides the title row instead of leaving blank space.
            binding.tvTitle.visibleOrGone(!value.isNullOrEmpty())
        }

    init {
        binding.etInput.setHintTextColor(ContextCompat.getColor(context, ColorIds.hint))
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Used without a call, onTextChanged resolves to the view's callback property, not
                // this watcher's method.
                onTextChanged?.invoke(s.toString())
            }
        })
        binding.etInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                styleSeparator(binding.vSeparator, true)
            } else {
                styleSeparator(binding.vSeparator, false)
            }
        }
        // Sets the unfocused look before attributes, so an error attribute's tint is applied
        // afterwards and kept.
        styleSeparator(binding.vSeparator, false)
        attrs?.let { attributeSet ->
            val attributes = context.obtainStyledAttributes(attributeSet, StaticViewStyleables.StaticInputView, defStyle, 0)

            title = attributes.getString(StaticViewStyleables.StaticInputView_title)
            hint = attributes.getString(StaticViewStyleables.StaticInputView_hint)
            text = attributes.getString(StaticViewStyleables.StaticInputView_text)
            // Absent inputType or maxLines attributes fall back to the EditText's current values,
            // leaving them unchanged.
            inputType = attributes.getInt(StaticViewStyleables.StaticInputView_inputType, inputType)
            maxLines = attributes.getInt(StaticViewStyleables.StaticInputView_maxLines, maxLines)
            error = attributes.getString(StaticViewStyleables.StaticInputView_error)

            attributes.recycle()
        }
    }

    // A focused separator is thicker, sits closer to the input and uses the highlight color
    private fun styleSeparator(view: View, focus: Boolean) {
        view.layoutParams.apply {
            // When unfocused, height drops from 2.toPx() to 1.toPx() while the top margin grows by
            // 1.toPx(). Height plus margin therefore stays the same, so the separator's bottom
            // edge does not move.
            val size = if (focus) 2 else 1
            height = size.toPx()
        }
        val topMargin = view.context.resources.getDimensionPixelOffset(DimenRes.separatorTopMargin)
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = topMargin + if (focus) 0 else 1.toPx()
        }
        view.setBackgroundResource(if (focus) ColorIds.separatorFocused else defaultBackground)
    }

    fun setLineVisible(visible: Boolean) {
        binding.vSeparator.visibility = if (visible) VISIBLE else GONE
    }
}
