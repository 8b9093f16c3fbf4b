package app.deals.remote

import com.google.gson.annotations.SerializedName
import net.wellavik.data.network.models.homescreen.LinkData

/**
 * The deals of tools/main/deals as the deals repositories read them (written from their readers,
 * deals/ and deals/data/): the card's title, description and link, and its deals.
 */
class Deal2(
    val title: String?,
    val description: String?,
    val link: LinkData?,
    @SerializedName("items") val deals: List<Item>?,
) {
    class Item(
        val id: Int?,
        val name: String?,
        @SerializedName("image") val imageUrl: String?,
        val title: String?,
        val description: String?,
    )
}
