package com.bravatec.android.lib.android.classes

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.bravatec.android.lib.android.extensions.isFileFromSubCacheDir
import com.bravatec.android.lib.android.extensions.toCacheFile
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

const val CACHE_UPLOADS_DIR = "uploads"
/**
 * The uploads subdirectory is created under the app cache on first use. If mkdirs fails it is not
 * reported.
 */
fun getUploadsCacheDir(context: Context): File = File(context.cacheDir, CACHE_UPLOADS_DIR).apply {
    if (exists().not()) mkdirs()
}

fun Uri.toUploadsCacheFile(context: Context): File? = toCacheFile(context, CACHE_UPLOADS_DIR)

/**
 * Writes a bitmap as a JPEG file, optionally rotated according to the EXIF orientation of its source.
 *
 * @param bitmap Input image of your user selection.
 * @param inputFilePath path of the source image, used to read the EXIF orientation.
 * @param outputFile file in which the JPEG is written.
 */
fun copyImageToFile(
    bitmap: Bitmap,
    inputFilePath: String?,
    outputFile: File,
    quality: Int = 100,
    handleOrientation: Boolean = false
) {
    var out: FileOutputStream? = null
    try {
        var imageResult = bitmap
        inputFilePath?.let {
            val matrix = Matrix()
            if (handleOrientation) {
                try {
                    val ei = ExifInterface(inputFilePath)
                    // Any other orientation value, including UNDEFINED, leaves the matrix
                    // unrotated. A failed EXIF read is printed and also leaves it unrotated.
                    when (ei.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED
                    )) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
                        ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
                        ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(270f)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            // This runs whenever inputFilePath is non-null, even with handleOrientation false, and
            // then uses an identity matrix.
            imageResult =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }

        // Exceptions from here on are rethrown to the caller, so a failed write of outputFile is
        // reported.
        out = FileOutputStream(outputFile)
        imageResult.compress(Bitmap.CompressFormat.JPEG, quality, out)
        out.flush()
    } catch (e: Exception) {
        throw e
    } finally {
        // The stream is closed even after a failure, and errors from close are ignored.
        try {
            out?.close()
        } catch (e: IOException) {
        }
    }
}

fun deleteFileIfIsFromCacheUploadsDir(context: Context, f: File) {
    // Only files inside the cache uploads directory are deleted. Any other file is left alone.
    val fileToDelete = f.takeIf { it.isFileFromSubCacheDir(context, CACHE_UPLOADS_DIR) }
    if (fileToDelete?.exists() == true) fileToDelete.delete()
}

fun generateFileName(directory: File, name: String?): File? {
    // A null name returns null without touching the directory.
    name?.run {
        var file = File(directory, name)
        if (file.exists()) {
            var fileName = name
            var extension = ""
            // Using i > 0 keeps a leading dot in the name: ".env" becomes ".env(1)", while "a.jpg"
            // becomes "a(1).jpg".
            val i = fileName.lastIndexOf('.')
            if (i > 0) {
                extension = fileName.substring(i)
                fileName = fileName.substring(0, i)
            }
            var index = 1
            // The counter goes up from 1 until a free name is found, for example a(1).jpg, then
            // a(2).jpg.
            while (file.exists()) {
                val newFileName = fileName + "(" + index + ")" + extension
                file = File(directory, newFileName)
                index++
            }
        }
        var isFileCreated = false
        try {
            // The result is null if creation throws or returns false, including when the name was
            // taken after the existence check.
            isFileCreated = file.createNewFile()
        } catch (e: IOException) {
        }
        return if (isFileCreated) file else null
    } ?: run {
        return null
    }
}

/**
 * Creates a [Uri] to be used to store a picture or a video.
 *
 * @param contentResolver to be used during the process.
 * @param subfolder in which the content should be stored.
 * @param type that will be stored.
 *
 * @return a [Uri] to be used to store the content.
 */
fun createMediaUri(
    contentResolver: ContentResolver,
    subfolder: String = "",
    type: MediaType = MediaType.IMAGE
): Uri? {
    // The timestamp has one-second resolution, so two calls in the same second build the same
    // name.
    val date = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    val name = when (type) {
        MediaType.IMAGE -> "IMG_$date.jpg"
        MediaType.VIDEO -> "VID_$date.mp4"
    }

    // From Android Q the item is inserted through MediaStore. Before that, a file Uri is built
    // under public external storage.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, type.mimeType)
            put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                type.directory + File.separator + subfolder
            )
        }
        when (type) {
            MediaType.IMAGE -> contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
            MediaType.VIDEO -> contentResolver.insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
        }
    } else {
        val storageDir = File(Environment.getExternalStoragePublicDirectory(type.directory), subfolder)
        // The result is null if the directory is missing and cannot be created. The file itself is
        // never created here.
        if (storageDir.exists() || storageDir.mkdirs()) Uri.fromFile(File(storageDir, name)) else null
    }
}

/**
 * With no '/', lastIndexOf gives -1 and the whole string is returned. A trailing '/' gives an
 * empty string.
 */
fun String.getFileNameFromPath(): String = substring(lastIndexOf('/') + 1)
