/*
 * Passes the bitmap read from disk under the DISK_ONLY policy to the optional callback's success
 * method. When the callback is null, nothing is called.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.cache

import android.graphics.Bitmap

import kotlin.Unit

internal class LoadPolicyDiskSuccessCallback(
  private val callback: ImageCacheApi.ImageCallback?,
  private val diskBitmap: Bitmap,
) : () -> Unit {
  override fun invoke() {
    callback?.onSuccess(diskBitmap)
  }
}
