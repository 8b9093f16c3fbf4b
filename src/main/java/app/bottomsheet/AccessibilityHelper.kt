/*
 * Adds accessibility helpers to any View: one speaks a group label and a message joined by a
 * space, and the other moves accessibility focus to the view's title child.
 */
package app.bottomsheet

import android.view.View
import app.ui.gesture.ProfileEditIds
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker

interface AccessibilityHelper {
    fun View.speakAccessibilityMessage(group: String, message: String) {
        val resolvedString = "$group $message"
        playAccessibilitySpeaker(resolvedString)
    }

    fun View.focusTitleForAccessibility() {
        val title = findViewById<View>(ProfileEditIds.title)
        title.focusForAccessibility()
    }
}
