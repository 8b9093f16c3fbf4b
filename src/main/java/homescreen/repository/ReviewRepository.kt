/*
 * Provides review cards as a ValueSource of ReviewCard.
 */
package homescreen.repository

import common.source.ValueSource
import review.ReviewCard

interface ReviewRepository : ValueSource<ReviewCard>
