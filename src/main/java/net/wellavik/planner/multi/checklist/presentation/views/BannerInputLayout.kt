/*
 * Shows a titled text input whose title, text, hint, input type and editability are read from XML
 * attributes during construction and can later be changed through its properties.
 */
package net.wellavik.planner.multi.checklist.presentation.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import databinding.BannerInputLayoutBinding
import resources.R

/**
 * attrs is non-null, so every constructor call needs an AttributeSet.
 */
class BannerInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = BannerInputLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String
        get() = binding.tvTitle.text.toString()
        set(value) {
            binding.tvTitle.text = value
        }

    var text: String
        get() = binding.etInput.text.toString()
        set(value) {
            binding.etInput.setText(value)
        }

    var hint: String
        get() = binding.etInput.hint.toString()
        set(value) {
            binding.etInput.hint = value
        }

    var inputType: Int
        get() = binding.etInput.inputType
        set(value) {
            binding.etInput.inputType = value
        }

    /**
     * The input stays clickable in every case and only its focusability follows the value, so a
     * read-only field still receives taps but never takes keyboard input.
     */
    fun setEditable(value: Boolean) {
        binding.etInput.isClickable = true
        binding.etInput.isFocusable = value
    }

    init {
        // Missing attributes give plain text input, empty strings and an editable field. The typed
        // array is recycled once all values are read.
        context.obtainStyledAttributes(attrs, R.styleable.BannerInputLayout, defStyleAttr, 0).apply {
            inputType = getInt(R.styleable.BannerInputLayout_inputType, InputType.TYPE_CLASS_TEXT)
            title = getString(R.styleable.BannerInputLayout_title) ?: ""
            text = getString(R.styleable.BannerInputLayout_text) ?: ""
            hint = getString(R.styleable.BannerInputLayout_hint) ?: ""
            setEditable(getBoolean(R.styleable.BannerInputLayout_isEditable, true))
        }.recycle()
    }
}
