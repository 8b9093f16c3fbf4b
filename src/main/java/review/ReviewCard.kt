package review

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.ReviewData

/**
 * The home's vendor-review card: a vendor's review with the couple's review summary (resume, a
 * format taking the two counts). Written from its callers (ReviewRepositoryImpl, the card's view
 * model and app.reviewcard.bindCard).
 */
data class ReviewCard(
    val title: String?,
    val subtitle: String?,
    val description: String?,
    val detail: String?,
    val imageUrl: String?,
    val url: String?,
    val resume: String,
    val reviewVendorMin: Int?,
    val reviewVendorMax: Int?,
    val analyticsEvent: GoogleAnalyticsEvent?
)

object ReviewCardMapper {

    /** A missing response gives an empty card. */
    fun map(data: ReviewData): ReviewCard = with(data.response) {
        ReviewCard(
            title = this?.title,
            subtitle = this?.vendor,
            description = this?.reviewTitle,
            detail = this?.legend,
            imageUrl = this?.image,
            url = this?.link,
            resume = this?.resume?.label.orEmpty(),
            reviewVendorMin = this?.resume?.value1,
            reviewVendorMax = this?.resume?.value2,
            analyticsEvent = this?.trackingParams?.show?.convert(GoogleAnalyticsEvent::class)
        )
    }
}
