/*
 * Callable contract answering review eligibility as a Boolean through invoke().
 */
package app.review.eligibility

interface ReviewEligibility {
    operator fun invoke(): Boolean
}
