/*
 * Holds the mapped filter groups with their tracking data, plus the string keys that FiltersMapper
 * compares against raw group and item types.
 */
package app.filters2

import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

data class FiltersExpanded(
    val filters: MutableList<FilterGroup2>?,
    val trackingInfo: NativeDataTracking?,
) {
    companion object FilterKeys {
        val keyDistance = "distance"
        val keyAvailability = "availability"
        val keyFaq = "faq"
        val keyCity = "city"
        val keyPrice = "price"
        val keyCapacity = "capacity"
        val keyVenues = "venues"
        val keyDiversity = "diversity"

        val keyFaqs = "faqs"
        val keyPopularPriceRange = "popularPriceRange"
        val keyCapacityRange = "capacityRange"
        /**
         * Has the same value as keyDiversity, so either constant matches a diversity type.
         */
        val keyDiversityFilter = "diversity"
    }
}
