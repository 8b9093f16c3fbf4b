/*
 * Labels the profile screen's three selector buttons for accessibility and switches whether
 * accessibility services can reach the toolbar; labelling also hides the toolbar, and
 * restoreToolbarAccessibility makes it reachable again.
 */
package app.ui.profile

import app.resources2.StringRes
import app.ui.profile.databinding.ProfileBinding
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility

interface ToolbarAccessibility {
    fun ProfileBinding.labelToolbarButtons() {
        val hint = root.resources.getString(StringRes.buttonAccessibilitySuffix)
        // Each description is the button's text followed by the shared suffix string.
        firstSelectorButton.contentDescription = "${firstSelectorButton.text} $hint"
        secondSelectorButton.contentDescription = "${secondSelectorButton.text} $hint"
        thirdSelectorButton.contentDescription = "${thirdSelectorButton.text} $hint"

        hideToolbarFromAccessibility()
    }

    private fun ProfileBinding.enableToolbarAccessibility() {
        toolbar.disableForAccessibility(false)
    }

    fun ProfileBinding.restoreToolbarAccessibility() {
        enableToolbarAccessibility()
    }

    private fun ProfileBinding.hideToolbarFromAccessibility() {
        toolbar.disableForAccessibility(true)
    }
}
