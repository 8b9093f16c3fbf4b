package net.wellavik.launcher.presentation.homescreen.model.offer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import net.wellavik.domain.homescreen.main.model.MainDealsEntity

/**
 * The special offers layer: its deals and the "view all" link under them.
 */
@Parcelize
data class SpecialOffer(
    val offers: List<Offer>,
    val viewAllTitle: String,
    val viewAllUrl: String
) : Parcelable

/**
 * Every deal starts unticked.
 */
fun MainDealsEntity.getToSpecialOffer() = SpecialOffer(
    offers = deals.map { Offer(it.id, it.name, it.title, it.description, it.image, it.isNew) },
    viewAllTitle = viewAllTitle,
    viewAllUrl = viewAllUrl
)
