package com.bravatec.android.lib.android.managers

/**
 * Makes new files visible to the media store (gallery apps).
 */
interface MediaScannerManager {
    fun scanFiles(filePaths: List<String>)
}
