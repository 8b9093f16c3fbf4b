package contest

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams

/**
 * The card that `talsano.card.CardViewHolder` binds: its message, image, caption, subtitle, action and
 * title. In no file; written from the holder's binding of it.
 */
data class ContestEntity(
    val message: String?,
    val imageUrl: String?,
    val caption: String?,
    val subtitle: String?,
    val action: String?,
    val title: String?,
    // The card's show event and its action's and title's taps, as the card's view model and the feed read them.
    val event: GoogleAnalyticsEvent? = null,
    val primaryTracking: TrackingParams? = null,
    val secondaryTracking: TrackingParams? = null,
)
