/*
 * Lists the event form's settings, each paired with an Int from StringResources used as its title.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model

import androidx.annotation.Keep
import resources.StringResources

@Keep
enum class EventFormSetting(val title: Int) {
    TRACK_MEALS(StringResources.U0), CREATE_SEATING_CHART(StringResources.L0), CREATE_LISTS(StringResources.K0), REMOVE_EVENT(
        StringResources.R0
    )
}
