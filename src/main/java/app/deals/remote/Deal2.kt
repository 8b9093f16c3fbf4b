package app.deals.remote

import androidx.annotation.Keep
import com.bravatec.android.lib.base.classes.Link

/**
 * The deals as the API's deals call gives them (deals/DealsService.kt), written from what
 * deals/data/DealsRepositoryImpl.kt reads of them; every field may be missing.
 */
@Keep
data class Deal2(
    val title: String? = null,
    val description: String? = null,
    val link: Link? = null,
    val deals: List<Item>? = null,
) {
    @Keep
    data class Item(
        val id: Int? = null,
        val name: String? = null,
        val imageUrl: String? = null,
        val title: String? = null,
        val description: String? = null,
    )
}
