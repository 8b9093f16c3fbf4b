/*
 * Supplies, each time it is invoked, a log message naming the cache type being cleared and the
 * manager's cache directory name.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.cache

internal class ClearCacheLog(private val type: ImageCacheApi.CacheType, private val manager: CacheManager) : () -> String {
  override fun invoke(): String {
    return "clearCache called with type: $type for '${manager.cacheDirName}'"
  }
}
