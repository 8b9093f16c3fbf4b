/*
 * Gson model of a titled group of saved vendors, with an optional link and a nullable vendor list.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteImageOrButtonEntity

data class RemoteSavedVendorsEntity(
    val title: String?,
    val link: RemoteImageOrButtonEntity?,
    val vendors: List<RemoteVendorEntity>?,
)
