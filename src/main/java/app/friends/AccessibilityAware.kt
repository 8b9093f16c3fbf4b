/*
 * A mixin interface whose default method reads the inbox accessibility label string from the
 * view's own resources and applies it to that view.
 */
package app.friends

import android.view.View
import app.styleable.InboxResources
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo

interface AccessibilityAware {
    fun setAccessibilityLabel(view: View) {
        view.changeAccessibilityInfo(view.resources.getString(InboxResources.accessibilityLabel))
    }
}
