package com.bravatec.android.lib.android.extensions

import android.view.View

import com.bravatec.android.lib.android.classes.SafeClickListener

import ka.a_2

fun a_2.gone() {
    root.visibility = View.GONE
}

fun a_2.invisible() {
    root.visibility = View.INVISIBLE
}

/**
 * A null callback still installs a listener, and it does nothing on click.
 */
fun a_2.setSafeOnClickListener(onSafeClick: ((View) -> Unit)?) {
    val listener = SafeClickListener { onSafeClick?.invoke(it) }
    root.setOnClickListener(listener)
}

fun a_2.visible() {
    root.visibility = View.VISIBLE
}

fun a_2.visibleOrGone(visible: Boolean) {
    root.visibility = when (visible) {
        true -> View.VISIBLE
        // GONE removes the root from layout.
        false -> View.GONE
    }
}

fun a_2.visibleOrInvisible(visible: Boolean) {
    root.visibility = when (visible) {
        true -> View.VISIBLE
        // INVISIBLE hides the root but keeps its space in the layout.
        false -> View.INVISIBLE
    }
}
