package home.contest.repository

import common.source.ValueSource

import reviewapp.ReviewAppEntity

/**
 * Exposes a ValueSource of ReviewAppEntity values for implementations to supply.
 */
interface ContestRepository : ValueSource<ReviewAppEntity>
