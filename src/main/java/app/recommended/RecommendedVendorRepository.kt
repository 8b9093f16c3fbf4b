package app.recommended

import common.source.ValueSource
import t00.t_2
import app.vendor2.RecommendedVendorEntity

interface RecommendedVendorRepository : ValueSource<RecommendedVendorEntity> {

    /**
     * Loads the recommendation for one thumbId and categoryId pair.
     */
    fun loadRecommended(thumbId: String, categoryId: String): t_2<RecommendedVendorEntity>

}
