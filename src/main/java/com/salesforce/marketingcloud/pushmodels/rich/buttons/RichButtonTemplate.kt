package com.salesforce.marketingcloud.pushmodels.rich.buttons

import com.salesforce.marketingcloud.pushmodels.data.Action
import com.salesforce.marketingcloud.pushmodels.data.PushView
import com.salesforce.marketingcloud.pushmodels.data.Style
import com.salesforce.marketingcloud.pushmodels.data.Text
import com.salesforce.marketingcloud.pushmodels.exceptions.MissingFieldException
import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension.objects
import org.json.JSONObject

/** The buttons of a rich push, shown as the notification's own action buttons. */
class RichButtonTemplate(val items: List<RichButton>, val style: Style? = null) {

    class RichButton(
        val identifier: String,
        val title: Text?,
        override val style: Style? = null,
        override val actions: List<Action>? = listOf(Action.OpenApp),
    ) : PushView

    companion object {
        /** Android shows at most three action buttons. */
        private const val MAX_SYSTEM_BUTTONS = 3

        fun shouldRenderSystemButtons(template: RichButtonTemplate) = template.items.size in 1..MAX_SYSTEM_BUTTONS

        @Throws(MissingFieldException::class)
        fun fromJson(json: JSONObject) = RichButtonTemplate(
            json.optJSONArray("items")?.objects<JSONObject>()?.map { item ->
                RichButton(
                    item.optString("id").ifEmpty { null } ?: throw MissingFieldException("id"),
                    item.optJSONObject("ti")?.let { Text.parseJson(it) },
                    item.optJSONObject("s")?.let { Style.fromJson(it) },
                    item.optJSONArray("ac")?.objects<JSONObject>()?.mapNotNull { Action.fromJson(it) },
                )
            }.orEmpty(),
            json.optJSONObject("s")?.let { Style.fromJson(it) },
        )
    }
}
