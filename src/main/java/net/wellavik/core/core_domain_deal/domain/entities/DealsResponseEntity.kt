/*
 * Holds a deals listing with a title, description, Link and deal items; every field has an empty
 * default, so a no-argument constructor call works.
 */
package net.wellavik.core.core_domain_deal.domain.entities

import com.bravatec.android.lib.base.classes.Link

data class DealsResponseEntity(
    val title: String = "",
    val description: String = "",
    val link: Link = Link(),
    val deals: List<Item> = listOf(),
) {
    /**
     * Unlike the outer class, every field here is required and has no default.
     */
    data class Item(
        val dealId: Int,
        val name: String,
        val title: String,
        val description: String,
        val imageUrl: String,
    )
}
