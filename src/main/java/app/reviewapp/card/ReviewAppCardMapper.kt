package app.reviewapp.card

import com.bravatec.android.lib.base.extensions.convert
import contest.ContestEntity
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.ReviewAppData
import tracking.toTrackingParams

/**
 * The app-review card as the card feed's holder (talsano.card.CardViewHolder) shows it: the main
 * title as its message, the icon, the title as caption, the description, the yes answer as its
 * action (the primary tap) and the no answer as its title (the secondary tap). A missing response
 * gives an empty card.
 */
fun ReviewAppData.toContestEntity() = ContestEntity(
    message = response?.mainTitle,
    imageUrl = response?.iconURL,
    caption = response?.title,
    subtitle = response?.description,
    action = response?.yesReviewButton?.title,
    title = response?.noReviewButton?.title,
    event = response?.trackingParams?.show?.convert(GoogleAnalyticsEvent::class),
    primaryTracking = response?.yesReviewButton?.trackingParams?.toTrackingParams(),
    secondaryTracking = response?.noReviewButton?.trackingParams?.toTrackingParams(),
)
