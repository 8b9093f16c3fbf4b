/*
 * Carries required, non-null text and url for one button.
 */
package net.wellavik.data.network.models.homescreen

data class ButtonData(
    val text: String,
    val url: String
)
