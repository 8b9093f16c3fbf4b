/*
 * Wraps one nullable ReviewResponse and, as a data class, compares by value.
 */
package net.wellavik.data.network.models.homescreen

data class ReviewData(
    val response: ReviewResponse?
)
