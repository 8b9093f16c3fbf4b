/*
 * Extension functions that act only on a ViewBinding's root view: they set its visibility or
 * attach a click listener wrapped in SafeClickListener.
 */
package com.bravatec.android.lib.android.extensions

import android.view.View

import com.bravatec.android.lib.android.classes.SafeClickListener

import androidx.viewbinding.ViewBinding

fun ViewBinding.gone() {
    root.visibility = View.GONE
}

fun ViewBinding.invisible() {
    root.visibility = View.INVISIBLE
}

fun ViewBinding.setSafeOnClickListener(onSafeClick: ((View) -> Unit)?) {
    // A null onSafeClick still installs the listener, and clicks then do nothing.
    val listener = SafeClickListener { onSafeClick?.invoke(it) }
    root.setOnClickListener(listener)
}

fun ViewBinding.visible() {
    root.visibility = View.VISIBLE
}

fun ViewBinding.visibleOrGone(visible: Boolean) {
    root.visibility = when (visible) {
        true -> View.VISIBLE
        false -> View.GONE
    }
}

/**
 * INVISIBLE keeps the root's layout space, while GONE in visibleOrGone frees it.
 */
fun ViewBinding.visibleOrInvisible(visible: Boolean) {
    root.visibility = when (visible) {
        true -> View.VISIBLE
        false -> View.INVISIBLE
    }
}
