/*
 * Declares a card view model that exposes a recommended vendor result and a separate one-shot
 * stream of vendor items. Data loads either as a whole card or by thumb and category ids.
 */
package app.vendors.card

import androidx.lifecycle.MutableLiveData
import app.ui.feedback.OneShotEvent
import app.vendor2.RecommendedVendorCategoryEntity
import app.vendor2.RecommendedVendorEntity
import app.vendor2.RecommendedVendorItemEntity
import app.viewmodel.state.StatefulViewModel

interface RecommendedVendorsCardViewModel: StatefulViewModel<RecommendedVendorEntity> {

    var vendor: RecommendedVendorCategoryEntity?

    val vendorsLiveData: MutableLiveData<OneShotEvent<List<RecommendedVendorItemEntity>>>

    fun get()

    fun get(thumbId: String, categoryId: String)

}
