/*
 * Declares one operation that records a review date given as Long.
 */
package app.review6

interface ReviewDateHandler {
    fun submitReviewDate(date: Long)
}
