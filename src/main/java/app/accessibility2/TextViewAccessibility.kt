package app.accessibility2

import android.widget.TextView
import app.styleable.InboxResources
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo

interface TextViewAccessibility {

    /**
     * Sets the booking state content description and the accessibility info for a [TextView]
     * @param booked True if the text represents a booked state
     */
    fun TextView.setBookedDescription(booked: Boolean) {
        // The spoken description replaces the visible text, so a screen reader announces the
        // booking state rather than the label itself.
        contentDescription = resources.getString(
            if (booked) InboxResources.bookedDescription else InboxResources.notBookedDescription
        )
        changeAccessibilityInfo(
            resources.getString(InboxResources.bookedStateAction)
        )
    }
}
