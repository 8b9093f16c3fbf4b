package home.contest.repository

import api.HomeApiService

import net.wellavik.data.network.models.homescreen.ReviewAppData

import q10.a_2

import reviewapp.ReviewAppEntity
import reviewapp.toEntity

import t00.t_2

class ContestRepositoryImpl(
    private val service: HomeApiService,
) : ContestRepository {
    /**
     * Each call starts from getReviewApp and maps every emitted ReviewAppData through
     * mapReviewData.
     */
    override fun source(): t_2<ReviewAppEntity> =
        service
            .getReviewApp()
            .r(a_2.b())
            .j(::mapReviewData)

    private fun mapReviewData(reviewAppData: ReviewAppData): ReviewAppEntity = reviewAppData.toEntity()
}
