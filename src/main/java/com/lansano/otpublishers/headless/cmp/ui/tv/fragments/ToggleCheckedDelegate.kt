package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import app.view3.a_2
import y4.n_2

/**
 * The checked state is fixed when the delegate is built. Later changes to the view are not
 * announced unless a new delegate is installed.
 */
class ToggleCheckedDelegate(val checked: Boolean) : a_2() {

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: n_2,
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)

        // Checkable node with the given checked state, announced as a CheckBox
        info.apply {
            h0(true)
            i0(checked)
            j0("android.widget.CheckBox")
        }
    }

}
