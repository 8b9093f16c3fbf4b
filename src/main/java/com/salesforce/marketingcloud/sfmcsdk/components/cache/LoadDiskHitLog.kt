/*
 * Supplies a log message recording a disk cache hit for the given image URL.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.cache

internal class LoadDiskHitLog(private val imageUrl: String) : () -> String {
  override fun invoke(): String {
    return "loadImage success from DISK cache for $imageUrl"
  }
}
