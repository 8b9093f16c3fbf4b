/*
 * Card data with titles, an icon URL and separate yes and no review button links, all nullable.
 */
package net.wellavik.data.network.models.homescreen

class ReviewAppDataResponse(
    val mainTitle: String?,
    val title: String?,
    val description: String?,
    val iconURL: String?,
    val noReviewButton: LinkData?,
    val yesReviewButton: LinkData?
) : CardData()
