/*
 * Wraps one nullable ReviewAppDataResponse, so callers must handle a missing response.
 */
package net.wellavik.data.network.models.homescreen

class ReviewAppData(
    val response: ReviewAppDataResponse?
)
