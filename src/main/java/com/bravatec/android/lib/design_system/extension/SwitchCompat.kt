package com.bravatec.android.lib.design_system.extension

import android.content.res.ColorStateList
import androidx.appcompat.widget.SwitchCompat
import com.bravatec.android.lib.design_system.R

/** The design system's default switch thumb: primary when checked, grey otherwise. */
fun SwitchCompat.getDefaultThumbTint(): ColorStateList =
    checkedTint(R.color.color_primary_600, R.color.color_grey_300)

/** The design system's default switch track: a lighter primary when checked, grey otherwise. */
fun SwitchCompat.getDefaultTrackTint(): ColorStateList =
    checkedTint(R.color.color_primary_400, R.color.color_grey_300)

private fun SwitchCompat.checkedTint(checked: Int, unchecked: Int) = ColorStateList(
    arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
    intArrayOf(context.color(checked), context.color(unchecked)),
)
