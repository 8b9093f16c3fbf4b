/*
 * Loads the review-app payload from HomeApiService on the io scheduler and exposes it in two
 * shapes: source maps it to ReviewAppEntity, and load maps it to ContestEntity.
 */
package home.contest.repository

import app.reviewapp.card.toContestEntity
import contest.ContestEntity

import api.HomeApiService

import net.wellavik.data.network.models.homescreen.ReviewAppData

import io.reactivex.rxjava3.schedulers.Schedulers

import reviewapp.ReviewAppEntity
import reviewapp.toEntity

import io.reactivex.rxjava3.core.Single

class ContestRepositoryImpl(
    private val service: HomeApiService,
) : ContestRepository {
    /**
     * subscribeOn moves the subscription, and so the request, onto the io scheduler.
     */
    override fun source(): Single<ReviewAppEntity> =
        service
            .getReviewApp()
            .subscribeOn(Schedulers.io())
            .map(::mapReviewData)

    override fun load(): Single<ContestEntity> =
        service.getReviewApp().subscribeOn(Schedulers.io()).map { it.toContestEntity() }

    private fun mapReviewData(reviewAppData: ReviewAppData): ReviewAppEntity = reviewAppData.toEntity()
}
