/*
 * A TextView link whose text color and optional start icon depend on a mode taken from XML
 * attributes. The mode is read before the android:src drawable so the icon step sees it, and the
 * text color is set last from the same color list.
 */
package com.bravatec.android.lib.design_system.views.gplink

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.extension.getColorStateList

@SuppressLint("AppCompatCustomView")
class GPLink @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.style.GPLink
) : TextView(context, attrs, defStyleAttr, R.style.GPLink) {

    private var drawable: Drawable? = null

    private var mode: GPLinkMode = GPLinkMode.NORMAL

    private fun getColorList(): ColorStateList {
        // NORMAL uses primary shades, DESTRUCTIVE uses error shades.
        val startColor = when (mode) {
            GPLinkMode.NORMAL -> R.color.color_primary_400
            GPLinkMode.DESTRUCTIVE -> R.color.color_error_400
        }

        val endColor = when (mode) {
            GPLinkMode.NORMAL -> R.color.color_primary_500
            GPLinkMode.DESTRUCTIVE -> R.color.color_error_500
        }
            
        return getColorStateList(
            startColor,
            endColor
        )
    }

    /**
     * Tints and attaches the icon only outside DESTRUCTIVE mode, but the field keeps the value
     * either way, null included.
     */
    private fun setDrawable(value: Drawable?) {
        value?.let { drawable ->
            if (mode != GPLinkMode.DESTRUCTIVE) {
                drawable.setTintList(getColorList())
                // setCompoundDrawablesRelative draws with the bounds already on the drawable,
                // hence the fixed 50 by 50 pixel box.
                drawable.setBounds(0, 0, 50, 50)
                setCompoundDrawablesRelative(drawable, null, null, null)
            }
        }

        drawable = value
    }

    init {
        gravity = Gravity.CENTER
        compoundDrawablePadding = 18

        attrs?.let {
            context.obtainStyledAttributes(
                it,
                R.styleable.GPLink
            ).apply {
                val linkModeValue = getInt(R.styleable.GPLink_linkMode, -1)
                // With the attribute absent, the default -1 matches no mode, so valueOf returns
                // null and NORMAL stays.
                mode = GPLinkMode.valueOf(linkModeValue) ?: mode

                val drawable = getDrawable(R.styleable.GPLink_android_src)
                setDrawable(drawable)
                recycle()
            }
        }

        setTextColor(getColorList())
    }
}
