/*
 * Reports a download or decode failure for the image URL to the optional callback as a new
 * Exception. When the callback is null, nothing happens.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.cache

import kotlin.Unit

internal class FetchErrorCallback(
  private val callback: ImageCacheApi.ImageCallback?,
  private val imageUrl: String,
) : () -> Unit {
  override fun invoke() {
    callback?.onError(Exception("Failed to download/decode bitmap for $imageUrl"))
  }
}
