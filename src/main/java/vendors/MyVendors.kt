package vendors

import app.vendors.entity.CardEntity
import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.VendorDataItem
import net.wellavik.data.network.models.homescreen.VendorResponse

/**
 * The vendors-manager card: how many vendors are hired of the total, the vendors by category, the
 * button to the manager and an optional contest banner.
 */
data class MyVendors(
    val title: String?,
    val hired: Int,
    val total: Int,
    val buttonText: String,
    val url: String,
    val vendors: List<CardEntity>,
    val contest: Contest?,
    val analyticsEvent: GoogleAnalyticsEvent?
) {
    data class Contest(val text: String, val linkTitle: String, val linkUrl: String)
}

object VendorsManagerMapper {

    /**
     * Counts that are no numbers count as 0; a contest without text is dropped.
     */
    fun toMyVendors(response: VendorResponse): MyVendors = with(response) {
        MyVendors(
            title = title,
            hired = hiredVendors?.toIntOrNull() ?: 0,
            total = totalVendors?.toIntOrNull() ?: 0,
            buttonText = button?.title.orEmpty(),
            url = button?.url.orEmpty(),
            vendors = items.orEmpty().map { it.toCardEntity() },
            contest = contest?.takeIf { !it.text.isNullOrEmpty() }?.let {
                MyVendors.Contest(it.text.orEmpty(), it.link?.title.orEmpty(), it.link?.url.orEmpty())
            },
            analyticsEvent = trackingParams?.show?.convert(GoogleAnalyticsEvent::class)
        )
    }

    private fun VendorDataItem.toCardEntity() = CardEntity(
        name = name.orEmpty(),
        imageUrl = image.orEmpty(),
        canAdd = canAdd,
        editUrl = editUrl.orEmpty(),
        removeUrl = removeUrl.orEmpty(),
        categoryId = categoryId.orEmpty(),
        categoryIcon = categoryIcon.orEmpty(),
        categoryThumb = categoryThumb.orEmpty(),
        categoryName = categoryDescription.orEmpty(),
        categoryUrl = categoryUrl.orEmpty(),
        categoryUrlTools = categoryUrlTools.orEmpty(),
        likesCount = numFavorites ?: 0
    )
}
