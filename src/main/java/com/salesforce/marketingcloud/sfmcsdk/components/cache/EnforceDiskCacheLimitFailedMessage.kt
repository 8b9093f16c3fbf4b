/*
 * Supplies a fixed log message reporting that enforcing the disk cache limit failed.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.cache

internal object EnforceDiskCacheLimitFailedMessage : () -> String {
  override fun invoke(): String {
    return "Failed to enforce disk cache limit"
  }
}
