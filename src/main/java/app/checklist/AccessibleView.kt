/*
 * Lets implementing classes give any view the task accessibility description taken from string
 * resources.
 */
package app.checklist

import android.view.View
import app.resources2.StringRes
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo

internal interface AccessibleView {
    fun View.describeForAccessibility() {
        changeAccessibilityInfo(resources.getString(StringRes.taskAccessibilityDescription))
    }
}
