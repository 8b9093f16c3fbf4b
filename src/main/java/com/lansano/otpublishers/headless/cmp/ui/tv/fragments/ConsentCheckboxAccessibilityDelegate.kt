/*
 * Presents the host view to accessibility services as a checkable CheckBox that mirrors the
 * fragment's consentCheckbox. It turns an accessibility click into a toggle of that checkbox,
 * after first setting the fragment's consentCheckboxChanged flag.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

internal class ConsentCheckboxAccessibilityDelegate(
    fragment: TvConsentFragment2
) : View.AccessibilityDelegate() {
    private val fragment = fragment
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.addAction(AccessibilityNodeInfo.ACTION_CLICK);
        info.setCheckable(true);
        info.setClassName("android.widget.CheckBox");
        // The state is read each time node info is built, so the announced state follows the real
        // checkbox.
        info.setChecked(fragment.consentCheckbox.isChecked);
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        return if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            // The flag is set before the toggle, so it is already true when the checkbox state
            // changes.
            fragment.consentCheckboxChanged = true
            // Toggle the checkbox on an accessibility click
            fragment.consentCheckbox.setChecked(!fragment.consentCheckbox.isChecked());
            true
        } else {
            super.performAccessibilityAction(host, action, args);
        }
    }

}
