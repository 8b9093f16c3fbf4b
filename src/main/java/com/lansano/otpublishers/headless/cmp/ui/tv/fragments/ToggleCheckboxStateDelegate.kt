package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import app.view3.a_2
import y4.n_2

class ToggleCheckboxStateDelegate(val fragment: TvToggleFragment) : a_2() {

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: n_2,
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)

        // Checkable node with the box's state, announced as a CheckBox
        info.apply {
            h0(true)
            i0(fragment.toggleCheckbox!!.isChecked)
            j0("android.widget.CheckBox")
        }
    }

}
