/*
 * Passes the fetched bitmap to the optional callback's success method. When the callback is null,
 * nothing is called.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.cache

import android.graphics.Bitmap

import kotlin.Unit

internal class FetchSuccessCallback(
  private val callback: ImageCacheApi.ImageCallback?,
  private val bitmap: Bitmap,
) : () -> Unit {
  override fun invoke() {
    callback?.onSuccess(bitmap)
  }
}
