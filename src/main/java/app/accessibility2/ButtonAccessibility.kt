/*
 * Mixes into a View an extension that marks it as a button for accessibility and gives or
 * withholds a click action by the enabled flag.
 */
package app.accessibility2

import android.view.View
import android.widget.Button
import app.styleable.InboxResources
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo

interface ButtonAccessibility {

    /**
     * @param isEnabled True if the button is ready to respond to clicks
     */
    fun View.setEnabledState(isEnabled: Boolean) {
        // A disabled view gets no click action text and is also reported as not clickable.
        val description = if (isEnabled) resources.getString(InboxResources.enabledButtonAction) else null
        val clickable = isEnabled
        // The role is the simple class name of Button, followed by the disabled suffix only when
        // disabled.
        val role = "${Button::class.java.simpleName} ${if (isEnabled) "" else resources.getString(InboxResources.disabledSuffix)}"
        changeAccessibilityInfo(
            clickAction = description,
            roleDescription = role,
            isClickable = clickable,
        )
    }
}
