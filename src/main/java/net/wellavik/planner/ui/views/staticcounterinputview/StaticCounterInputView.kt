/*
 * Shows a titled integer counter whose value lives only in an EditText, with increment and
 * decrement buttons that step it within [min, max]. Every read of counter parses the text. Every
 * write replaces the text and then calls updateButtons, so button enablement and alpha follow the
 * last write. The min and max setters pull an out-of-range counter back inside. Typed input is
 * only clamped when the field loses focus. While typing, a TextWatcher only adjusts button
 * enablement.
 */
package net.wellavik.planner.ui.views.staticcounterinputview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.StaticCounterInputViewBinding
import resources.StaticViewStyleables

class StaticCounterInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val binding = StaticCounterInputViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Read only inside setCounterModifiable.
     */
    private var counterModifiable = true

    var title: String? = null
        set(value) {
            field = value
            binding.tvStaticCounterInputTitle.text = value
        }

    var min: Int = 0
        set(value) {
            field = value
            // Raising min above the current value moves the counter up: counter 1 with min set to
            // 2 rewrites the text as "2".
            if (counter < min) {
                counter = min
            }
            updateButtons()
        }

    var max: Int = Int.MAX_VALUE
        set(value) {
            field = value
            if (counter > max) {
                counter = max
            }
            updateButtons()
        }

    /**
     * Attributes set counter before min and max, so those setters clamp the XML counter. Without a
     * max attribute, the limit becomes 3, not Int.MAX_VALUE.
     */
    init {

        attrs?.let { attributeSet ->
            val attributes = context.obtainStyledAttributes(attributeSet, StaticViewStyleables.StaticCounterInputView, defStyle, 0)

            title = attributes.getString(StaticViewStyleables.StaticCounterInputView_title)
            counter = attributes.getInt(StaticViewStyleables.StaticCounterInputView_counter, 0)
            min = attributes.getInt(StaticViewStyleables.StaticCounterInputView_min, 0)
            max = attributes.getInt(StaticViewStyleables.StaticCounterInputView_max, 3)

            setTitleVisible(attributes.getBoolean(StaticViewStyleables.StaticCounterInputView_titleVisible, true))
            setCounterModifiable(attributes.getBoolean(StaticViewStyleables.StaticCounterInputView_counterModifiable, true))

            attributes.recycle()
        }

        binding.increment.setOnClickListener {
            increment()
        }

        binding.decrement.setOnClickListener {
            decrement()
        }

        // Clamps the typed value into [min, max] once the field loses focus
        binding.etStaticCounterInputCounter.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                // Empty text writes min back into the field and uses it as the value. Otherwise
                // the text is parsed as a Long before comparing: with max 3, a typed 7 becomes 3.
                var value = (view as EditText).text?.takeIf {
                    it.isNotEmpty()
                }?.toString()?.toLong() ?: min.also {
                    counter = min
                }.toLong()

                if (value > max) {
                    counter = max
                }
                if (value < min) {
                    counter = min
                }
            }
        }

        // Also runs on writes from the counter setter. Empty text counts as min, and only
        // isEnabled changes, not alpha.
        binding.etStaticCounterInputCounter.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val value = s?.takeIf {
                    it.isNotEmpty()
                }?.toString()?.toLong() ?: min.toLong()

                binding.increment.isEnabled = value <= max
                binding.decrement.isEnabled = value >= min
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        })
    }

    /**
     * Has no backing field, so init can use it although it is declared later. Empty text reads as
     * min, and larger numbers are coerced into Int range.
     */
    var counter: Int
        get() {
            return binding.etStaticCounterInputCounter.text?.takeIf {
                it.isNotEmpty()
            }?.toString()?.toLong()?.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong())?.toInt() ?: min
        }
        set(value) {
            binding.etStaticCounterInputCounter.setText(value.toString())
            // Runs after setText so it overrides the enablement the TextWatcher just computed.
            updateButtons()
        }

    fun increment() {
        // With counter 2 and max 3, one press gives 3, and updateButtons then disables the
        // increment button.
        if (counter < max) {
            counter += 1
        }
    }

    fun decrement() {
        if (counter > min) {
            counter -= 1
        }
    }

    fun updateButtons() {
        binding.increment.apply {
            isEnabled = counter < max
            alpha = if (isEnabled) 1f else .25f
        }

        binding.decrement.apply {
            isEnabled = counter > min
            alpha = if (isEnabled) 1f else .25f
        }
    }

    fun setCounterModifiable(modifiable: Boolean) {
        counterModifiable = modifiable
        // Only the text field is disabled; the increment and decrement buttons keep working.
        binding.etStaticCounterInputCounter.isEnabled = counterModifiable
    }

    fun setTitleVisible(visible: Boolean) {
        binding.tvStaticCounterInputTitle.visibleOrGone(visible)
    }
}
