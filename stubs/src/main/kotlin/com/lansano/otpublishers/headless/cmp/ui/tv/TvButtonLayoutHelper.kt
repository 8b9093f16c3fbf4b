/* Stand-in: part of the OneTrust consent SDK's core (see Public/OTPublishersHeadlessSDK). */
package com.lansano.otpublishers.headless.cmp.ui.tv

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

/** Lays a screen's buttons out in the order their configuration gives, and remembers that order. */
object TvButtonLayoutHelper {
    class OrderedButton(val button: Button, val order: Int)

    var buttons: List<OrderedButton> = emptyList()
        private set

    /** Focus goes to the first visible button of a button row. */
    @JvmStatic
    fun focusButtons(buttonsView: View?) {
        val row = buttonsView as? ViewGroup ?: return
        (0 until row.childCount).map(row::getChildAt).firstOrNull { it.visibility == View.VISIBLE }?.requestFocus()
    }

    @JvmStatic
    fun setupButtonLayout(layout: LinearLayout, buttons: List<Pair<Button, Int>>, isBottomLayout: Boolean, closeButton: Button?) {
        this.buttons = buttons.map { OrderedButton(it.first, it.second) }.sortedBy { it.order }
        layout.orientation = if (isBottomLayout) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        this.buttons.forEach { (it.button.parent as? ViewGroup)?.removeView(it.button) }
        this.buttons.forEach { layout.addView(it.button) }
    }
}
