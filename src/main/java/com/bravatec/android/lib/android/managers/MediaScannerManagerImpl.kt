/*
 * Asks the platform media scanner to index the given file paths, passing no MIME types and no
 * completion listener.
 */
package com.bravatec.android.lib.android.managers

import android.content.Context
import android.media.MediaScannerConnection

class MediaScannerManagerImpl(
    private val context: Context
) : MediaScannerManager {

    override fun scanFiles(filePaths: List<String>) {
        MediaScannerConnection.scanFile(
            context,
            filePaths.toTypedArray(),
            null,
            null
        )
    }
}
