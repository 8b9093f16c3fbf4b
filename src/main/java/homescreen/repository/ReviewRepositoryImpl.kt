/*
 * Fetches review data from ReviewService and maps it to a ReviewCard with ReviewCardMapper.
 */
package homescreen.repository

import api.ReviewService
import net.wellavik.data.network.models.homescreen.ReviewData
import io.reactivex.rxjava3.core.Single
import review.ReviewCard
import review.ReviewCardMapper
import io.reactivex.rxjava3.schedulers.Schedulers

internal class ReviewRepositoryImpl(private val service: ReviewService) : ReviewRepository {
  /**
   * The service call is subscribed on Schedulers.io(), keeping the request off the caller's
   * thread.
   */
  override fun source(): Single<ReviewCard> = service.reviews()
      .subscribeOn(Schedulers.io()).map(::toReviewCard)

  private fun toReviewCard(it: ReviewData) = ReviewCardMapper.map(it)
}
