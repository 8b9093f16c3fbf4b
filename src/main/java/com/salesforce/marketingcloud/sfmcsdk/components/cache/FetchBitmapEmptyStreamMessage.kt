/*
 * Supplies a log message saying the input stream for the given image URL held no data.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.cache

internal class FetchBitmapEmptyStreamMessage(private val imageUrl: String) : () -> String {
  override fun invoke(): String {
    return "inputStream data empty for $imageUrl"
  }
}
