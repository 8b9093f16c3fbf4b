/*
 * Supplies a fixed log message reporting that generating component state failed.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.cache

internal object ComponentStateFailedMessage : () -> String {
  override fun invoke(): String {
    return "Failed to generate component state"
  }
}
