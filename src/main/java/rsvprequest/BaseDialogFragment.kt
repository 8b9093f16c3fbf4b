package rsvprequest

import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.ui.toolbar.ToolbarHost
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.planner.ui.views.checkcard.CheckCardView

/** A full-screen dialog with a toolbar (title, back, a menu) and cards that are checked or not. */
interface BaseDialogFragment : ToolbarHost {

    fun setupToolbar(toolbar: MaterialToolbar, title: String?, navigationAction: () -> Unit, menuId: Int, onMenuBuilt: () -> Unit) {
        toolbar.prepareDefault(title = title, onBackClick = navigationAction)
        toolbar.inflateMenu(menuId)
        onMenuBuilt()
    }

    /** Accessibility reads the card as a check box with its state. */
    fun setupCheckCard(card: CheckCardView) {
        ViewCompat.setAccessibilityDelegate(card, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = true
                info.isChecked = card.cardChecked
            }
        })
    }

    /** Tells accessibility that the card's checked state changed. */
    fun onCheckCardChanged(card: CheckCardView, checked: Boolean) {
        card.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
    }
}
