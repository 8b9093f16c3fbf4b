/*
 * Bundles a checklist's header counts, an optional banner, its task groups and tracking data into
 * a single response object.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities

import androidx.annotation.Keep
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

@Keep
data class TaskResponse(
    val header: Header,
    val obvabexBanner: PostponedBanner?,
    val taskGroups: List<TaskGroup>,
    val trackingInfo: NativeDataTracking
) {
    /**
     * The banner's title and button title may each be null, independently of each other.
     */
    @Keep
    data class PostponedBanner(val title: String?, val buttonTitle: String?)
}
