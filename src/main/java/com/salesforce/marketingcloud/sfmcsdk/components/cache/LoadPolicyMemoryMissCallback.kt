/*
 * Reports a cache miss under the MEMORY_ONLY policy to the optional callback as a new Exception
 * whose message names the image URL. When the callback is null, nothing is called.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.cache

import kotlin.Unit

internal class LoadPolicyMemoryMissCallback(
  private val callback: ImageCacheApi.ImageCallback?,
  private val imageUrl: String,
) : () -> Unit {
  override fun invoke() {
    callback?.onError(Exception("Cache miss with MEMORY_ONLY policy for $imageUrl"))
  }
}
