package com.salesforce.marketingcloud.sfmcsdk.components.cache

import java.io.File
import java.util.Comparator

// Orders cache files by last modification time, oldest first.
class CacheFileAgeComparator<T> : Comparator<File> {
  /**
   * lastModified is 0 for missing or unreadable files, so these sort first.
   */
  override fun compare(o1: File, o2: File) = o1.lastModified().compareTo(o2.lastModified())
}
