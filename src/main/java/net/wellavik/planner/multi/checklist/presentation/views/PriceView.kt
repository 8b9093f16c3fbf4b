/*
 * Shows a titled price value, both taken from XML attributes when given and changeable afterwards
 * through the title and value properties.
 */
package net.wellavik.planner.multi.checklist.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import databinding.PriceBinding
import resources.R

class PriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = PriceBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String?
        get() = binding.tvTitle.text.toString()
        set(value) {
            binding.tvTitle.text = value
        }

    var value: String?
        get() = binding.tvValue.text.toString()
        set(value) {
            binding.tvValue.text = value
        }

    init {
        // The view's tag is the price layout's resource id.
        tag = R.layout.price
        // Without attributes, such as when the view is built in code, both texts stay empty until
        // they are set.
        attrs?.let {
            context.obtainStyledAttributes(attrs, R.styleable.PriceView, defStyleAttr, 0).let {
                title = it.getString(R.styleable.PriceView_title)
                value = it.getString(R.styleable.PriceView_value)
                it.recycle()
            }
        }
    }
}
