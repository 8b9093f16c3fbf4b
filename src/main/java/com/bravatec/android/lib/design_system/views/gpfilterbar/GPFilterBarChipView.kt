/*
 * Draws one filter chip as a centered text view whose look follows its checked state. Setting
 * checked runs prepareStyle, which swaps the tint, text color and font between a primary scheme
 * and a grey one. The state can come from android:checked in XML during init or be assigned later
 * in code.
 */
package com.bravatec.android.lib.design_system.views.gpfilterbar

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.extension.toPx

class GPFilterBarChipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The setter restyles before storing the value. prepareStyle reads only its argument, so
     * swapping these two lines would not change the result. Assigning the same value again still
     * restyles the chip.
     */
    var checked: Boolean = false
        set(checked) {
            prepareStyle(checked)
            field = checked
        }

    init {
        gravity = Gravity.CENTER
        typeface = ResourcesCompat.getFont(
            context,
            R.font.proximanovaregular
        )
        textSize = 16f
        setBackgroundResource(R.drawable.prism_shape_filter_chip)
        setPadding(15.toPx, 0, 15.toPx, 0)

        // Only an XML-inflated chip reads android:checked here. A chip built from code alone, as
        // the adapter does, gets no tint or text color until checked is assigned.
        attrs?.let {
            val typedArray: TypedArray =
                context.obtainStyledAttributes(
                    attrs,
                    R.styleable.GPFilterBarChipView,
                    defStyleAttr,
                    0
                )
            checked = typedArray.getBoolean(R.styleable.GPFilterBarChipView_android_checked, false)
            typedArray.recycle()
        }
    }

    private fun prepareStyle(checked: Boolean) {
        val mainColor = if (checked) R.color.color_primary_400 else R.color.color_grey_300
        val textColor = if (checked) R.color.color_primary_400 else R.color.color_grey_600
        val font = if (checked) R.font.proximanovasemibold else R.font.proximanovaregular

        backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, mainColor))
        typeface =
            ResourcesCompat.getFont(
                context,
                font
            )
        setTextColor(ContextCompat.getColor(context, textColor))
    }
}
