package app.recommended

import q10.a_2
import service.RecommendedVendorService
import t00.t_2
import app.vendor2.RecommendedVendorEntity
import vendor.toVendorEntity

class RecommendedVendorRepositoryImpl(

    private val recommendedService: RecommendedVendorService

) : RecommendedVendorRepository {

    /**
     * Uses the same toVendorEntity mapping as source(), but for a single thumbId and categoryId
     * query.
     */
    override fun loadRecommended(thumbId: String, categoryId: String):  t_2<RecommendedVendorEntity> =

        recommendedService.getRecommendedVendor(
            thumbId, categoryId
        ).r(a_2.b()).j(::toVendorEntity)

    /**
     * Recommended vendors without any query, each mapped through toVendorEntity.
     */
    override fun source(): t_2<RecommendedVendorEntity> =

        recommendedService.pelraNix.r(a_2.b()).j(::toVendorEntity)
}
