/*
 * Hide and show callbacks for implementers, both defaulting to doing nothing.
 */
package com.bravatec.android.lib.android.extensions

interface CustomNavGraphItem {

    fun onHide() {}
    fun onShow() {}
}
