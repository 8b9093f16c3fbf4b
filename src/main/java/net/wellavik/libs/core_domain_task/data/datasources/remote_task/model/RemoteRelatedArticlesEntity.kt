/*
 * Groups related articles under a title with an optional view-all control; every field is
 * nullable, so missing keys leave null.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteImageOrButtonEntity

data class RemoteRelatedArticlesEntity(
    val title: String?,
    val viewAll: RemoteImageOrButtonEntity?,
    val articles: List<RemoteArticleEntity>?
)
