package home.contest.repository

import common.source.ValueSource

import contest.ContestEntity
import io.reactivex.rxjava3.core.Single
import reviewapp.ReviewAppEntity

/**
 * Exposes a ValueSource of ReviewAppEntity values for implementations to supply.
 */
interface ContestRepository : ValueSource<ReviewAppEntity> {
    /** The same card as the card feed's review-app card shows it (dresses.viewmodel.DressesViewModel). */
    fun load(): Single<ContestEntity>
}
