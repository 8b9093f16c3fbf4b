package com.talsano.surveys.presentation.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.talsano.surveys.entities.survey.theme.MicroColorScheme

/** A text field that reports each change and holds at most the given number of characters. */
class MicroTalsanoTextInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    private var watcher: TextWatcher? = null

    fun applyColorScheme(colorScheme: MicroColorScheme) {
        setTextColor(colorScheme.answer)
        setHintTextColor(colorScheme.answer and 0x00FFFFFF or 0x80000000.toInt())
    }

    /** 0 characters means no limit. */
    fun bind(text: String, maxCharacterCount: Int, onTextChanged: (String) -> Unit) {
        watcher?.let(::removeTextChangedListener)
        filters = if (maxCharacterCount > 0) arrayOf(InputFilter.LengthFilter(maxCharacterCount)) else emptyArray()
        setText(text)
        watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = onTextChanged(s?.toString().orEmpty())
        }.also(::addTextChangedListener)
    }

    fun setInputHint(hint: String?) {
        this.hint = hint
    }

    fun clear() {
        setText("")
    }
}
