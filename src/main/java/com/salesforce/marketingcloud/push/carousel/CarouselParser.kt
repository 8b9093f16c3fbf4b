package com.salesforce.marketingcloud.push.carousel

import com.salesforce.marketingcloud.internal.nullIfEmpty
import com.salesforce.marketingcloud.push.MissingFieldException
import com.salesforce.marketingcloud.push.data.Action
import com.salesforce.marketingcloud.push.data.Media
import com.salesforce.marketingcloud.push.data.Style
import com.salesforce.marketingcloud.push.data.Text
import org.json.JSONArray
import org.json.JSONException

/**
 * An extension that creates a list of CarouselFull CarouselItems
 * using data in this JSONArray. Each list item represents a carousel item in the
 * CarouselFull template.
 *
 * @throws MissingFieldException to indicate a missing id or media field in a carousel item.
 * @throws JSONException if data is missing in the array or is of the wrong type
 */
@Throws(MissingFieldException::class, JSONException::class)
public inline fun JSONArray.asCarouselList(): List<CarouselFullTemplate.CarouselItem> {
    // Every element is converted before any item is built, so one non-object entry throws
    // JSONException and nothing is returned.
    val carouselItems = List(length()) { getJSONObject(it) }
    // A missing or non-object "ti", "sti" or "s" becomes null without error. A missing "ac" passes
    // null explicitly, so the OpenApp default is not applied.
    return carouselItems.map { json ->
        CarouselFullTemplate.CarouselItem(
            identifier = json.optString("id")
                .nullIfEmpty() ?: throw MissingFieldException("id"),
            media = json.optJSONObject("md")
                ?.run { Media.parseJson(this) }
                ?: throw MissingFieldException("md"),
            title = json.optJSONObject("ti")?.run { Text.parseJson(this) },
            subTitle = json.optJSONObject("sti")?.run { Text.parseJson(this) },
            style = json.optJSONObject("s")?.run { Style.fromJson(this) },
            actions = json.optJSONArray("ac")
                ?.let { action ->
                    List(action.length()) { action.getJSONObject(it) }
                        .mapNotNull { Action.fromJson(it) }
                }
        )
    }
}
