/*
 * Extension functions that control how a View is exposed to accessibility services.
 * changeAccessibilityInfo installs a delegate that edits the node info each time it is
 * initialized, and it applies only the arguments that are non-null. The other helpers set
 * importantForAccessibility, send a focus event or post an announcement. focusForAccessibility
 * marks the view important before it sends the focus event.
 */
package com.bravatec.android.lib.accessibility.extensions

import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

fun View.changeAccessibilityInfo(
    clickAction: String? = null,
    longClickAction: String? = null,
    roleDescription: String? = null,
    removeClickAction: Boolean? = null,
    removeLongClickAction: Boolean? = null,
    isClickable: Boolean? = null,
    isLongClickable: Boolean? = null,
    className: String? = null,
    isHeading: Boolean? = null,
    childCanBeFocusable: Boolean? = null,
    containerContentDescription: String? = null,
    activated: Boolean? = null,
    hint: Boolean? = null,
    getClickAction: (() -> String)? = null
) {
    // activated is set on the view right away, not through the delegate.
    activated?.let { isActivated = it }
    // This replaces any delegate already on the view, so a second call discards the first call's
    // settings instead of merging with them.
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                clickAction?.let {
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK,
                            it
                        )
                    )
                }
                longClickAction?.let {
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_LONG_CLICK,
                            it
                        )
                    )
                }
                roleDescription?.let {
                    info.roleDescription = it
                }
                // Removal runs after the labeled actions are added, so it also drops a clickAction
                // label; getClickAction below adds a click action again afterwards.
                if (removeClickAction == true) {
                    info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                }
                if (removeLongClickAction == true) {
                    info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK)
                }
                isClickable?.let { info.isClickable = it }
                isLongClickable?.let { info.isLongClickable = it }
                className?.let { info.className = it }
                isHeading?.let { info.isHeading = it }
                // A host whose children can't take focus is read as one element.
                childCanBeFocusable?.let { info.isScreenReaderFocusable = !it }
                containerContentDescription?.let { info.containerTitle = it }
                // The hint reuses the getClickAction text and is set only when hint is true; the
                // lambda is called again for the action below on every node build.
                if (hint == true) getClickAction?.let { info.hintText = it() }
                getClickAction?.let {
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK,
                            getClickAction()
                        )
                    )
                }
            }
        }
    )
}

/**
 * With disableChildren the descendants are hidden as well; otherwise only this view is skipped and
 * its children stay reachable.
 */
fun View.disableForAccessibility(disableChildren: Boolean = false) {
    importantForAccessibility =
        if (disableChildren) View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS else View.IMPORTANT_FOR_ACCESSIBILITY_NO
}

fun View.enableForAccessibility() {
    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
}

fun View.focusForAccessibility() {
    enableForAccessibility()
    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
}

fun View.playAccessibilitySpeaker(message: String? = null) {
    // Posting defers the announcement; without a message, contentDescription is read when the
    // runnable runs, not at call time.
    post { announceForAccessibility(message ?: contentDescription) }
}
