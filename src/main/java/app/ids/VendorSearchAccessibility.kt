/*
 * Supplies extension functions on the vendor search binding that give the check text a spoken
 * click description and speak loading and resume messages through the accessibility speaker. The
 * click description is picked from the selected icon's tag, which the dialog sets whenever the
 * hired toggle changes.
 */
package app.ids

import app.vendorsearch.databinding.VendorSearchBinding
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker

interface VendorSearchAccessibility {

    fun VendorSearchBinding.bindAccessibility() {
        tvCheckText.changeAccessibilityInfo(
                getClickAction = {
                    // The "yes" description is only used while the icon is not in its checked state
                    val check = when (selectedIcon.tag) {
                        // A null here makes the elvis below fall back to the "no" description, so
                        // any other tag value, including no tag at all, gives the "yes" text.
                        IntegerIds.idVectorIconYesCheck -> null
                        else -> R.string.vendor_search_accessibility_check_yes_description
                    }
                    tvCheckText.resources.getString(
                            check ?: R.string.vendor_search_accessibility_check_no_description
                    )
                }
        )
    }

    fun VendorSearchBinding.announceLoading(isLoading: Boolean) {
        root.context?.let { context ->
            if (isLoading) {
                val loadingRes = R.string.vendor_search_accessibility_loading
                root.playAccessibilitySpeaker(context.resources.getString(loadingRes))
            }
        }
    }

    fun VendorSearchBinding.announceResumed() {
        root.context?.let { context ->
            val resumed = R.string.vendor_search_accessibility_resumed
            root.playAccessibilitySpeaker(context.resources.getString(resumed))
        }
    }
}
