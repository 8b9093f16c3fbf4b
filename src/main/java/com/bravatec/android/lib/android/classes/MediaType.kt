package com.bravatec.android.lib.android.classes

import android.os.Environment

/**
 * Kind of media stored by [createMediaUri], with its MIME type and public directory.
 */
enum class MediaType(val mimeType: String, val directory: String) {
    IMAGE("image/jpeg", Environment.DIRECTORY_PICTURES),
    VIDEO("video/mp4", Environment.DIRECTORY_MOVIES)
}
