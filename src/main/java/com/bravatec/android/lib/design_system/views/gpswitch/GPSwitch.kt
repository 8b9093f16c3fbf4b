/*
 * Defines a SwitchCompat whose thumb and track tints come from the optional customThumbTint and
 * customTrackTint XML attributes, or from the library's default tints when an attribute is absent.
 * Attributes are read once during construction. Each private setter stores the resource id, then
 * applies either the resolved color state list or the default.
 */
package com.bravatec.android.lib.design_system.views.gpswitch

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.extension.getDefaultThumbTint
import com.bravatec.android.lib.design_system.extension.getDefaultTrackTint

class GPSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwitchCompat(context, attrs) {

    /**
     * -1 stands for no custom color resource, and the setters test for exactly this value.
     */
    private var customThumbTint: Int = -1
    private var customTrackTint: Int = -1

    init {
        // When the view is built without attributes neither setter runs, so this class applies no
        // tint at all.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GPSwitch)
            setCustomThumbTint(typedArray.getResourceId(R.styleable.GPSwitch_customThumbTint, -1))
            setCustomTrackTint(typedArray.getResourceId(R.styleable.GPSwitch_customTrackTint, -1))
            typedArray.recycle()
        }
    }

    private fun setCustomThumbTint(@ColorRes resId: Int) {
        customThumbTint = resId
        // Example: an id of -1 fails takeIf, yields null and falls through to
        // getDefaultThumbTint(); any other id is resolved through ContextCompat.
        this.thumbTintList = customThumbTint.takeIf { it != -1 }?.let {
            ContextCompat.getColorStateList(this.context, it)
        } ?: getDefaultThumbTint()
    }

    private fun setCustomTrackTint(@ColorRes resId: Int) {
        customTrackTint = resId
        this.trackTintList = customTrackTint.takeIf { it != -1 }?.let {
            ContextCompat.getColorStateList(this.context, it)
        } ?: getDefaultTrackTint()
    }
}
