/*
 * Gives the analytics header's root view a spoken title built from the event title, then moves
 * accessibility focus to it; it does nothing while the header has no bound view.
 */
package eventanalytics

import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import databinding.EventAnalyticsBinding
import resources.StringResources

interface EventAccessibilityDelegate {

    fun EventAnalyticsBinding.setAccessibilityTitle() {
        header.viewBinding?.root?.let { root ->
            root.contentDescription = root.resources.getString(
                StringResources.eventTitleDescription,
                header.eventTitle
            )
            root.focusForAccessibility()
        }
    }
}
