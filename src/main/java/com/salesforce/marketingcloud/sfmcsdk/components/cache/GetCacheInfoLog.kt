/*
 * Supplies a log message that puts a fixed prefix before the given cache info string.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.cache

internal class GetCacheInfoLog(private val info: String) : () -> String {
  override fun invoke(): String {
    return "getCacheInfo called: $info"
  }
}
