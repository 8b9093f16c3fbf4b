/*
 * General View extensions: colour lookup and a pressed/disabled/enabled ColorStateList, visibility
 * shortcuts, a deferred accessibility announcement, and a click listener wrapped in
 * SafeClickListener.
 */
package com.bravatec.android.lib.design_system.extension

import android.content.res.ColorStateList
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.listeners.SafeClickListener

fun View.getColor(@ColorRes colorRes: Int) =
    ContextCompat.getColor(context, colorRes)

fun View.getColorStateList(
    @ColorRes activeColorRes: Int,
    @ColorRes pressedColorRes: Int,
    @ColorRes disabledColorRes: Int = R.color.color_grey_300
) : ColorStateList {
    // ColorStateList picks the first entry whose states match, so pressed is checked before
    // enabled. An enabled pressed view gets the pressed colour and a disabled, unpressed one gets
    // the disabled colour. The state sets and colours must stay in the same order.
    val colorStates = arrayOf(
        intArrayOf(android.R.attr.state_pressed),
        intArrayOf(-android.R.attr.state_enabled),
        intArrayOf(android.R.attr.state_enabled)
    )
    val colors = intArrayOf(
        getColor(pressedColorRes),
        getColor(disabledColorRes),
        getColor(activeColorRes)
    )
    return ColorStateList(colorStates, colors)
}

/**
 * Toggle visible true/ Gone -> Gone
 */
fun View.gone() {
    visibility = View.GONE
}

/**
 * INVISIBLE keeps the view's layout space, unlike visibleOrGone.
 */
fun View.visibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/**
 * Toggle visible true/ Gone -> Invisible
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Toggle visible true/ Gone -> false
 */
fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Toggle visible true/ Gone -> Visible
 */
fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Announce message if is not null or contentDescription otherwise
 */
fun View.playAccessibilitySpeaker(message: String? = null) {
    // Posting runs the announcement on the view's message queue after work already queued there.
    post {
        announceForAccessibility(message ?: contentDescription)
    }
}

fun View.setSafeOnClickListener(onSafeClick: ((View) -> Unit)?) {
    // With a null callback a listener is still installed, but clicks do nothing.
    setOnClickListener(SafeClickListener {
        onSafeClick?.invoke(it)
    })
}
