/*
 * Mixin that gives an ImageView a spoken description built from an item's text, plus a button
 * role, so screen readers announce it as an actionable button.
 */
package settingsform

import android.widget.ImageView
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import resources.StringResources

internal interface AccessibilityDescriber {

    fun ImageView.describeItem(itemText: String) {
        contentDescription = resources.getString(
            StringResources.BUTTON_DESCRIPTION,
            itemText
        )

        changeAccessibilityInfo(
            resources.getString(StringResources.BUTTON_ROLE)
        )
    }
}
