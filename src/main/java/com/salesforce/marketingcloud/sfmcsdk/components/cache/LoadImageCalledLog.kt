/*
 * Supplies a log message for a load request, giving the URL and the manager's default cache hit
 * policy as read at invocation time.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.cache

internal class LoadImageCalledLog(private val imageUrl: String, private val manager: CacheManager) : () -> String {
  override fun invoke(): String {
    return "loadImage called for URL: $imageUrl with policy: ${manager.defaultCacheHitPolicy}"
  }
}
