/*
 * A closed set of results with a single stateless case.
 */
package app.review7

sealed class ReviewResult {
    object ReviewSent : ReviewResult()
}
