/*
 * Nests Referrer inside Response inside AuthJsGatewayData; each class is Serializable and every
 * field is nullable.
 */
package net.wellavik.core.core_domain_auth.domain.entities.responses

import java.io.Serializable

data class AuthJsGatewayData(
    val response: AuthJsGatewayData.Response?
) : Serializable {

    data class Response(
        val callback: String?,
        val referrer: AuthJsGatewayData.Referrer?,
        val guid: String?
    ) : Serializable

    /**
     * originZone is an Int here, while SignUpInput holds it as a String.
     */
    data class Referrer(
        val section: String?,
        val title: String?,
        val url: String?,
        val reduced: String?,
        val customDimensions: Map<String, String>?,
        val originZone: Int?
    ) : Serializable
}
