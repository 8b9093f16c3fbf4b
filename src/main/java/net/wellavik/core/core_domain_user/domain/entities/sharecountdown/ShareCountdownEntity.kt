/*
 * Read-only model of a share-countdown prompt; every property is nullable, including the nested
 * button.
 */
package net.wellavik.core.core_domain_user.domain.entities.sharecountdown

import com.google.gson.JsonElement

class ShareCountdownEntity (val title: String?,
                            val description: String?,
                            val countdownImageUrl: String?,
                            val button: Button?,
                            val trackingInfo: JsonElement?){

    /**
     * Button tracking data stays a raw Gson JSON tree.
     */
    class Button(val title: String?,
                 val trackingParams: JsonElement?)
}
