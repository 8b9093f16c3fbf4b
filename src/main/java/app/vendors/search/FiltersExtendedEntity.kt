/*
 * Extended filter groups, plus tracking info already converted into a NativeDataTracking object.
 */
package app.vendors.search

import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

data class FiltersExtendedEntity(
    val filters: List<FilterExtendedEntity>?,
    val trackingInfo: NativeDataTracking?
)
