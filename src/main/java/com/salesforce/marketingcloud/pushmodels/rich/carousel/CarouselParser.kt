/*
 * Builds CarouselItem values from a JSON array of carousel item objects, reading the same short
 * keys that CarouselItem.toJson writes.
 */
package com.salesforce.marketingcloud.pushmodels.rich.carousel

import com.salesforce.marketingcloud.pushmodels.data.Action
import com.salesforce.marketingcloud.pushmodels.data.Media
import com.salesforce.marketingcloud.pushmodels.data.Style
import com.salesforce.marketingcloud.pushmodels.data.Text
import com.salesforce.marketingcloud.pushmodels.exceptions.MissingFieldException
import com.salesforce.marketingcloud.pushmodels.util.nullIfEmpty
import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension.objects
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * One item without id or md fails the whole list with MissingFieldException naming that key; ti,
 * sti, s and ac may be absent and then stay null.
 */
@Throws(MissingFieldException::class, JSONException::class)
internal fun JSONArray.asCarouselList(): List<CarouselFullTemplate.CarouselItem> {
    return objects<JSONObject>().map { carouselItemObject ->
        val id = carouselItemObject.optString("id").nullIfEmpty() ?: throw MissingFieldException("id")
        val media = carouselItemObject.optJSONObject("md")?.let { Media.parseJson(it) } ?: throw MissingFieldException("md")
        val title = carouselItemObject.optJSONObject("ti")?.let { Text.parseJson(it) }
        val subtitle = carouselItemObject.optJSONObject("sti")?.let { Text.parseJson(it) }
        val style = carouselItemObject.optJSONObject("s")?.let { Style.fromJson(it) }
        // When ac is absent, actions is passed as an explicit null, so CarouselItem's OpenApp
        // default does not apply. Entries for which Action.fromJson returns null are dropped.
        val actions = carouselItemObject.optJSONArray("ac")
            ?.objects<JSONObject>()
            ?.mapNotNull { Action.fromJson(it) }

        CarouselFullTemplate.CarouselItem(
            identifier = id,
            media = media,
            title = title,
            subTitle = subtitle,
            style = style,
            actions = actions
        )
    }
}
