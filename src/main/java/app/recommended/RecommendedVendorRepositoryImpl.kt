/*
 * Backs RecommendedVendorRepository with RecommendedVendorService: both methods take a Single from
 * the service, subscribe it on the RxJava io scheduler and convert the result with toVendorEntity.
 */
package app.recommended

import io.reactivex.rxjava3.schedulers.Schedulers
import service.RecommendedVendorService
import io.reactivex.rxjava3.core.Single
import app.vendor2.RecommendedVendorEntity
import app.vendor2.toVendorEntity

class RecommendedVendorRepositoryImpl(

    private val recommendedService: RecommendedVendorService

) : RecommendedVendorRepository {

    /**
     * No observeOn is applied, so callers choose their own delivery thread; service errors pass
     * through unchanged.
     */
    override fun loadRecommended(thumbId: String, categoryId: String):  Single<RecommendedVendorEntity> =

        recommendedService.getRecommendedVendor(
            thumbId, categoryId
        ).subscribeOn(Schedulers.io()).map { it.toVendorEntity() }

    /**
     * Same pipeline, reading the service's pelraNix Single instead of a parameterised request.
     */
    override fun source(): Single<RecommendedVendorEntity> =

        recommendedService.pelraNix.subscribeOn(Schedulers.io()).map { it.toVendorEntity() }
}
