/*
 * Wraps the captured throwable as the cause of a new Exception and passes it to the optional
 * callback's error method.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.cache

import kotlin.Unit

internal class FetchThrowableCallback(
  private val callback: ImageCacheApi.ImageCallback?,
  private val t: Throwable,
) : () -> Unit {
  override fun invoke() {
    callback?.onError(Exception(t))
  }
}
