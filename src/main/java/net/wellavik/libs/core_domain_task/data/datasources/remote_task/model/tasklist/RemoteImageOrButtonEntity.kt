/*
 * Holds a title, a url and tracking parameters kept as an untyped Gson JSON tree.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist

import com.google.gson.JsonElement

data class RemoteImageOrButtonEntity(
    val title: String?,
    val url: String?,
    val trackingParams: JsonElement?
)
