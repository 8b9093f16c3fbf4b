package app.accessibility2

import android.view.View
import app.styleable.InboxResources
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo

/**
 * Implementing this interface brings the extension into scope; it holds no state.
 */
interface ViewAccessibility {

    /**
     * Applies the default accessibility info to the view
     */
    fun View.setAccessibilityDescription() {
        changeAccessibilityInfo(resources.getString(InboxResources.defaultViewAction))
    }
}
