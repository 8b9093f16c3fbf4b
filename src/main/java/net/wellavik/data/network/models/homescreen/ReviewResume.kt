/*
 * Pairs a nullable label with two nullable integer values, compared by value.
 */
package net.wellavik.data.network.models.homescreen

data class ReviewResume(
    val label: String?,
    val value1: Int?,
    val value2: Int?,
)
