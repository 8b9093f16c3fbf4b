/*
 * Non-null view of the dresses card: its title, favorite count, links, items, button and an
 * optional show-tracking event.
 */
package dresses.model

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

data class DressesEntity(
    val title: String,
    val numOfFavoriteDresses: Int,
    val dressesLinkText: String,
    val dressesLink: String,
    val dressItems: List<DressItemEntity>,
    val buttonTitle: String,
    val buttonLink: String,
    val addLinkTitle: String,
    val addLinkUrl: String,
    val cardShowTracking: GoogleAnalyticsEvent?,
)
