/*
 * Supplies a log message reporting that a cache directory could not be created, giving the
 * directory's absolute path.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.cache

import java.io.File

internal class CreateCacheDirFailedMessage(private val dir: File) : () -> String {
  override fun invoke(): String {
    return "Failed to create cache directory: ${dir.absolutePath}"
  }
}
