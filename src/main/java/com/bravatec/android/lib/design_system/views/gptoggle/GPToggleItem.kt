/*
 * Shows one toggle option whose id and name are held in a GPToggleEntity; setting toggleEntity
 * writes the name into the title. The entity comes from XML attributes when present, otherwise
 * from the constructor's id and text, and selection drives clickability and background color.
 */
package com.bravatec.android.lib.design_system.views.gptoggle

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.databinding.GpToggleItemBinding
import com.bravatec.android.lib.design_system.views.gptoggle.model.GPToggleEntity

@SuppressLint("ViewConstructor")
class GPToggleItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    id: String = "",
    text: String = ""
) : LinearLayout(context, attrs, defStyleAttr) {

    val viewBinding: GpToggleItemBinding =
        GpToggleItemBinding.inflate(LayoutInflater.from(context), this, true)

    var toggleEntity: GPToggleEntity = GPToggleEntity()
        set(value) {
            field = value
            viewBinding.title.text = value.name
        }

    init {
        attrs?.let {
            // A missing id or android:text attribute becomes an empty string, not null.
            context.obtainStyledAttributes(it, R.styleable.GPToggleItem, defStyleAttr, 0).apply {
                toggleEntity = GPToggleEntity(
                    id = getString(R.styleable.GPToggleItem_id).orEmpty(),
                    name = getString(R.styleable.GPToggleItem_android_text).orEmpty()
                )
                recycle()
            }
        } ?: run {
            // Inside init this id is the constructor string, which shadows the view's own id
            // property.
            toggleEntity = GPToggleEntity(id, text)
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Clickability is the inverse of selection, and the background is the primary 200 color
        // when selected and white otherwise.
        isClickable = selected.not()
        viewBinding.root.setBackgroundColor(
            ContextCompat.getColor(context, R.color.color_primary_200).takeIf { selected } ?: Color.WHITE
        )
    }
}
