package review.data

/** The review prompt's data, as the review module binds [ReviewSource]; nothing reads it yet. */
interface ReviewDataSource
