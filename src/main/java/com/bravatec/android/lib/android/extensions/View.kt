/*
 * Extension helpers for Android views: visibility toggles, a click listener wrapped in
 * SafeClickListener, the view's on-screen Y position, scale animations, tap feedback and a styled
 * Snackbar builder. addAnimationWhenTapWithAction ties the pieces together: it shrinks the view on
 * press and restores it on release, cancel or outside touch, or falls back to
 * setSafeOnClickListener. customSnackbar applies each styling argument only when it is non-null
 * and returns the Snackbar without showing it.
 */
package com.bravatec.android.lib.android.extensions

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.bravatec.android.lib.android.classes.SafeClickListener
import com.bravatec.android.lib.android.classes.SnackbarAction
import res.MaterialIds

fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

fun View.gone() {
    this.visibility = View.GONE
}

/**
 * GONE also removes the view from layout, while visibleOrInvisible keeps its space when hidden.
 */
fun View.visibleOrGone(visible: Boolean) {
    this.visibility = when(visible) {
        true -> View.VISIBLE
        false -> View.GONE
    }
}

fun View.visibleOrInvisible(visible: Boolean) {
    this.visibility = when(visible) {
        true -> View.VISIBLE
        false -> View.INVISIBLE
    }
}

/**
 * A null onSafeClick still installs a listener, which then does nothing when clicked.
 */
fun View.setSafeOnClickListener(onSafeClick: ((View) -> Unit)?) {
    val safeClickListener = SafeClickListener {
        onSafeClick?.invoke(it)
    }
    setOnClickListener(safeClickListener)
}

val View.absoluteYCoordinate: Int
    get() {
        // getLocationOnScreen puts x in index 0 and y in index 1, in screen pixels, so only the
        // second slot is returned.
        val location = IntArray(2)
        this.getLocationOnScreen(location)
        return location[1]
}

fun View.animateScaleDown(
    scale: Float = 0.95f,
    duration: Long = 100,
    interpolator: Interpolator = LinearInterpolator()
): AnimatorSet {
    // Each animator runs from the current scale to the target; with the defaults, a 200 px wide
    // view shrinks to 190 px over 100 ms.
    val scaleX = ObjectAnimator.ofFloat(this, "scaleX", scale).setDuration(duration)
    val scaleY = ObjectAnimator.ofFloat(this, "scaleY", scale).setDuration(duration)
    val animatorSet = AnimatorSet().also { it.interpolator = interpolator }
    // Chaining with() starts both axes together, so the view scales evenly.
    animatorSet.play(scaleX).with(scaleY)
    animatorSet.start()
    return animatorSet
}

fun View.animateScaleUp(
    scale: Float = 1f,
    duration: Long = 200,
    interpolator: Interpolator = LinearInterpolator()
): AnimatorSet {
    // The default 1f undoes animateScaleDown, over 200 ms, twice as long as the press.
    val scaleX = ObjectAnimator.ofFloat(this, "scaleX", scale).setDuration(duration)
    val scaleY = ObjectAnimator.ofFloat(this, "scaleY", scale).setDuration(duration)
    val animatorSet = AnimatorSet().also { it.interpolator = interpolator }
    animatorSet.play(scaleX).with(scaleY)
    animatorSet.start()
    return animatorSet
}

fun View.addAnimationWhenTapWithAction(
    action: (() -> Unit)?
) {
    val accessibilityManager = this.context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
    // With accessibility services enabled, fall back to plain clicks instead of touch animations
    if (accessibilityManager?.isEnabled == true) {
        this.setSafeOnClickListener {
            action?.invoke()
        }
        return
    }
    // Returning true consumes every event, so the view's own click handling never receives them
    // and the action runs only on ACTION_UP.
    this.setOnTouchListener { view, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> view.animateScaleDown()
            MotionEvent.ACTION_UP -> {
                view.animateScaleUp()
                action?.invoke()
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_OUTSIDE -> view.animateScaleUp()
        }
        true
    }
}

fun View.customSnackbar(
    title: String,
    textColorResId: Int? = null,
    colorResId: Int? = null,
    action: SnackbarAction? = null,
    leftIcon: Int? = null,
    callback: Snackbar.Callback? = null,
    duration: Int = Snackbar.LENGTH_SHORT
): Snackbar {
    val snackbar = Snackbar.make(this, title, duration)
    textColorResId?.let {
        val context = snackbar.context
        val textColor = context.color(it)
        // If the message TextView is not found, the cast yields null and the color is skipped;
        // leftIcon uses the same lookup.
        val snackBarTextView = snackbar.view.findViewById<View>(MaterialIds.snackbarText) as? TextView
        snackBarTextView?.setTextColor(textColor)
    }
    colorResId?.let {
        val context = snackbar.context
        snackbar.setBackgroundTint(context.color(it))
    }
    leftIcon?.let {
        val snackBarTextView = snackbar.view.findViewById<View>(MaterialIds.snackbarText) as? TextView
        snackBarTextView?.let { textView ->
            textView.setCompoundDrawablesWithIntrinsicBounds(it, 0, 0, 0)
            // The 8 dp gap is converted to pixels, so at density 2.0 it becomes 16 px.
            textView.compoundDrawablePadding = (8 * resources.displayMetrics.density).toInt()
        }
    }
    action?.let { snackbarAction ->
        snackbar.setAction(snackbarAction.titleResId) { snackbarAction.action.invoke() }
    }
    callback?.let { snackbar.addCallback(it) }
    return snackbar
}
