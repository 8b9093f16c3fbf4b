/*
 * Provides guest rows with screen-reader text through default interface members, so an
 * implementing view holder can call these extensions directly. Name text combines a label, the
 * displayed name and, optionally, an attendance word. The check view's description depends on
 * selection mode and on its current checked state.
 */
package guestlist.ui

import android.view.View
import android.widget.TextView
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.ui.views.check.SquareCheckView
import net.wellavik.launcher.R

interface GuestAccessibility {
    /**
     * Selection mode always reads "selected". Otherwise a checked view uses its unchecked
     * description and an unchecked one its checked description. Each falls back to a string
     * resource when the view has none.
     */
    private fun getCheckStateDescription(isSelectorEnabled: Boolean, ctx: SquareCheckView) = when {
        isSelectorEnabled -> ctx.resources.getString(R.string.selected)
        ctx.isChecked() -> ctx.uncheckedContentDescription
            ?: ctx.resources.getString(R.string.unselected)
        else -> ctx.checkedContentDescription ?: ctx.resources.getString(R.string.select)
    }

    fun TextView.setAttendanceDescription(guest: Guest?, showAttendance: Boolean) {
        val guestAttendanceDescription = if (showAttendance) {
            when (guest?.status) {
                Guest.Status.ATTENDING -> resources.getString(R.string.attending_list)
                Guest.Status.DECLINED -> resources.getString(R.string.declined_guest)
                Guest.Status.PENDING -> resources.getString(R.string.pending)
                else -> ""
            }
        } else {
            ""
        }
        // For example, text "Ana Ruiz" with ATTENDING and showAttendance true gives the name
        // label, "Ana Ruiz" and the attending string. With attendance off or no status, the last
        // part is "".
        contentDescription = "${resources.getString(R.string.name)} $text $guestAttendanceDescription"
    }

    fun SquareCheckView.setAccessibilityInfo(isSelectorEnabled: Boolean) {
        changeAccessibilityInfo {
            getCheckStateDescription(isSelectorEnabled, this)
        }
    }

    fun View.setRootAccessibility() {
        changeAccessibilityInfo(resources.getString(R.string.accessibility_guest_hint))
    }
}
