package com.bravatec.android.lib.android.extensions

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore

import androidx.exifinterface.media.ExifInterface

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * Gets Bitmap from a file.
 *
 * @return an optional Bitmap
 */
fun File.getBitmap(): Bitmap? {
    return try {
        // Any throwable during decoding yields null, the same as an undecodable file.
        BitmapFactory.decodeFile(path)
    } catch (ignore: Throwable) {
        null
    }
}

/**
 * Deletes a file or directory
 *
 */
fun File.deleteFileOrDirectory() {
    try {
        // Deletion goes one level deep, removing direct children only.
        if (isDirectory) {
            listFiles()?.forEach { file ->
                file.delete()
            }
        }
        delete()
    } catch (shit: Throwable) {
        shit.printStackTrace()
    }
}

/**
 * Checks if the exif of the file has geolocation attributes
 *
 * @return true if has exif attributes
 */
fun File.hasExif(): Boolean {
    try {
        val exif = ExifInterface(absolutePath)
        val latitude = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE)
        // Latitude and longitude must both be present and non-empty. An unreadable file also
        // yields false.
        if (latitude != null && latitude.isNotEmpty()) {
            val longitude = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE)
            if (longitude != null && longitude.isNotEmpty()) {
                return true
            }
        }
    } catch (shit: Throwable) {
        shit.printStackTrace()
    }
    return false
}

/**
 * Adds geolocation exif attributes to the file
 *
 * @param latitude latitude
 * @param longitude longitude
 */
fun File.addExifGeo(latitude: Double, longitude: Double) {
    // A zero in either coordinate counts as no location and nothing is written. Points exactly on
    // the equator or prime meridian are therefore skipped.
    if (latitude == 0.toDouble()) return
    if (longitude == 0.toDouble()) return

    try {
        val exif = ExifInterface(absolutePath)
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, convertCoordinateToString(latitude))
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, convertCoordinateToString(longitude))
        exif.saveAttributes()
    } catch (shit: Throwable) {
        shit.printStackTrace()
    }
}

/**
 * Creates a content-uri, that can reference a file that might exist outside of the app,
 * from a file in disk
 *
 * @param contentResolver content resolver
 *
 * @return optional Uri of the file
 */
@SuppressLint("Range")
fun File.getImageContentUri(contentResolver: ContentResolver): Uri? {
    val filePath = absolutePath
    val cursor = contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        arrayOf(MediaStore.Images.Media._ID),
        MediaStore.Images.Media.DATA + "=? ",
        arrayOf(filePath), null
    )
    // An existing MediaStore row matched by DATA path is reused. For example, id 42 gives
    // EXTERNAL_CONTENT_URI/42.
    if (cursor != null && cursor.moveToFirst()) {
        val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
        cursor.close()
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id)
    } else {
        cursor?.close()
        // With no match, the file is registered by path only if it exists on disk. The result is
        // null when it is missing or the insert is refused.
        return if (exists()) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DATA, filePath)
            }
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } else {
            null
        }
    }
}

/**
 * Copies a file into the downloads folder
 *
 * @param contentResolver content resolver
 *
 * @return optional Uri of the file
 */
@Throws(IOException::class)
fun File.copyFileToDownloadsFolder(contentResolver: ContentResolver): Uri? {
    val uri = Uri.fromFile(this)
    val metaId = uri.mimeType(contentResolver)

    val contentValues = ContentValues().apply {
        put(MediaStore.Downloads.DISPLAY_NAME, this@copyFileToDownloadsFolder.name)
        put(MediaStore.Downloads.MIME_TYPE, metaId)
        put(MediaStore.Downloads.SIZE, this@copyFileToDownloadsFolder.length())
    }

    // If MediaStore refuses the entry, insert returns null, nothing is copied and null is
    // returned.
    val fileUri = contentResolver.insert(
        MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues
    )
    fileUri?.let { saveToUri ->
        contentResolver.openOutputStream(saveToUri).use {
            val buf = ByteArray(1024)
            var len: Int
            val input = BufferedInputStream(FileInputStream(absoluteFile))
            try {
                // len holds the bytes actually read, so the last partial chunk writes only those
                // bytes. A read of -1 ends the copy.
                while (input.read(buf, 0, 1024).also { len = it } != -1) {
                    it?.write(buf, 0, len)
                }
                it?.flush()
            } finally {
                input.close()
            }
        }
        return saveToUri
    }
    return null
}

/**
 * Only ancestors are walked, never the file itself. Each is compared by absolute path string to
 * "<cacheDir>/<cacheSubDir>", so cacheDir/images/a/b.jpg matches "images". Paths are not
 * normalised, so a trailing slash or ".." in cacheSubDir never matches.
 */
fun File.isFileFromSubCacheDir(context: Context, cacheSubDir: String): Boolean {
    var currentFile = this
    while (currentFile.parentFile != null) {
        currentFile = currentFile.parentFile
        if (currentFile.absolutePath.equals("${context.cacheDir.absolutePath}/$cacheSubDir")) {
            return true
        }
    }
    return false
}
