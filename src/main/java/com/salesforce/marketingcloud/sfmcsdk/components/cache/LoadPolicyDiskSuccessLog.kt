/*
 * Supplies a log message recording a successful load of the given image URL under the DISK_ONLY
 * policy.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.cache

internal class LoadPolicyDiskSuccessLog(private val imageUrl: String) : () -> String {
  override fun invoke(): String {
    return "loadImage success with DISK_ONLY policy for $imageUrl"
  }
}
