/*
 * Forwards the captured exception unchanged to the optional callback's error method. When the
 * callback is null, nothing is called.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.cache

import kotlin.Unit

internal class LoadImageErrorCallback(
  private val callback: ImageCacheApi.ImageCallback?,
  private val e: Exception,
) : () -> Unit {
  override fun invoke() {
    callback?.onError(e)
  }
}
