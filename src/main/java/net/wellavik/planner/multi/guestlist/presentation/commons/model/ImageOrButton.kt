/*
 * Pairs a title with a URL and raw JSON tracking parameters, which may be null.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.model

import androidx.annotation.Keep

import com.google.gson.JsonElement

@Keep
data class ImageOrButton(val title: String,
    val url: String,
    val trackingParams: JsonElement?)
