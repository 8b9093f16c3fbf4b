package com.bravatec.android.lib.base.interfaces

import android.webkit.MimeTypeMap
import java.io.File

interface MimeTypeManager {

    /**
     * The MIME type of the file, from its extension; null when the extension is unknown.
     */
    val File.toMimeType: String?
        get() = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())
}
