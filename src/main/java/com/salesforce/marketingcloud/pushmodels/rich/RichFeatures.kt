package com.salesforce.marketingcloud.pushmodels.rich

import com.salesforce.marketingcloud.pushmodels.data.Style
import com.salesforce.marketingcloud.pushmodels.data.Template
import com.salesforce.marketingcloud.pushmodels.exceptions.InvalidJsonException
import com.salesforce.marketingcloud.pushmodels.exceptions.UnsupportedWidgetException
import com.salesforce.marketingcloud.pushmodels.rich.buttons.RichButtonTemplate
import com.salesforce.marketingcloud.pushmodels.rich.carousel.CarouselFullTemplate
import com.salesforce.marketingcloud.pushmodels.rich.carousel.asCarouselList
import org.json.JSONException
import org.json.JSONObject

/**
 * The rich parts of a push ("_rf" of the payload): buttons, a view template such as a carousel,
 * and large and small icons (a URL or a drawable name). [toString] gives the JSON back.
 */
class RichFeatures private constructor(
    private val json: JSONObject,
    val buttons: RichButtonTemplate?,
    val viewTemplate: Template?,
    val largeIcon: String?,
    val smallIcon: String?,
) {
    override fun toString() = json.toString()

    companion object {
        private const val BUTTONS = "btn"
        private const val VIEW_TEMPLATE = "vt"
        private const val LARGE_ICON = "lic"
        private const val SMALL_ICON = "sic"

        @Throws(InvalidJsonException::class, UnsupportedWidgetException::class)
        fun fromJson(text: String): RichFeatures = try {
            val json = JSONObject(text)
            RichFeatures(
                json,
                json.optJSONObject(BUTTONS)?.let { RichButtonTemplate.fromJson(it) },
                json.optJSONObject(VIEW_TEMPLATE)?.let { templateFromJson(it) },
                json.optString(LARGE_ICON).ifEmpty { null },
                json.optString(SMALL_ICON).ifEmpty { null },
            )
        } catch (e: JSONException) {
            throw InvalidJsonException("Invalid rich features: ${e.message}", e)
        }

        private fun templateFromJson(json: JSONObject): Template = when (val type = json.optString("type")) {
            Template.Type.CarouselFull.name -> CarouselFullTemplate(
                json.getJSONArray("items").asCarouselList(),
                json.optInt("si", CarouselFullTemplate.DEFAULT_SELECTED_INDEX),
                json.optJSONObject("s")?.let { Style.fromJson(it) },
            ).apply { identifier = json.optString("id").ifEmpty { null } }
            else -> throw UnsupportedWidgetException(type)
        }
    }
}
