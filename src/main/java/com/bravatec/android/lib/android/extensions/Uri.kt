/*
 * Extension functions on Uri that resolve content, document and file URIs to local file paths or
 * cached copies, plus helpers that classify URIs by authority, compare them, serve bundled fonts
 * to a WebView and download web URLs. getPath picks a strategy from the document provider
 * authority or the scheme. When no path can be read from the _data column, getRemoteDocument or
 * getPathFromDownloadsDirFile copy the content into the uploads cache directory and return the
 * copy's path. getInputStreamWithFallback is the shared reader: it tries a plain stream first,
 * then an asset file descriptor. toCacheFile names its copy from the provider's display name and
 * writes it under the app cache directory.
 */
package com.bravatec.android.lib.android.extensions

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import androidx.browser.customtabs.CustomTabsIntent
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.bravatec.android.lib.android.classes.generateFileName
import com.bravatec.android.lib.android.classes.getFileNameFromPath
import com.bravatec.android.lib.android.classes.getUploadsCacheDir
import org.apache.commons.io.FileUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Returns the first row's _data value, or null when the query yields no cursor or no rows.
 * getColumnIndexOrThrow throws when the provider has no such column; for plain content URIs
 * getPath catches that and falls back to a cached copy.
 */
private fun Uri.getDataColumn(contentResolver: ContentResolver, selection: String?, selectionArgs: Array<String>?): String? {
    contentResolver.query(this, arrayOf("_data"), selection, selectionArgs, null)?.use { cursor ->
        if (cursor.moveToFirst()) {
            val columnIndex = cursor.getColumnIndexOrThrow("_data")
            return cursor.getString(columnIndex)
        }
    }

    return null
}

/**
 * Never returns null: the URI string is the last fallback.
 */
private fun Uri.getFileName(context: Context): String {
    // Only providers that report a MIME type are queried for a display name. Otherwise the name
    // comes from the file path (not looked up for downloads documents), then from the URI string.
    if (context.contentResolver.getType(this) != null) {
        context.contentResolver.query(this, null, null, null, null)?.use {
            val columnIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val name: String? = if (columnIndex >= 0 && it.moveToFirst()) it.getString(columnIndex) else null
            // File(...).name keeps only the last path segment, so a display name such as "a/b.txt"
            // becomes "b.txt".
            name?.let { displayName -> File(displayName).name }
        }?.let { return it }
    }
    // Downloads documents skip getPath because getPathFromDownloadsDirFile itself calls
    // getFileName, and the two would otherwise recurse into each other.
    val path = if (isDownloadsDocument()) null else getPath(context)
    if (path != null) {
        return File(path).name
    }
    return toString().getFileNameFromPath()
}

// Falls back to an asset file descriptor when the resolver can't open a plain stream.
private fun Uri.getInputStreamWithFallback(context: Context): InputStream? {
    return try {
        context.contentResolver.openInputStream(this)
    } catch (ignored: Exception) {
        try {
            context.contentResolver
                .openAssetFileDescriptor(this, "r")
                ?.createInputStream()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

fun Uri.openInCustomTabs(context: Context) {
    CustomTabsIntent.Builder().build().launchUrl(context, this)
}

/**
 * Dispatch order matters: document URIs are handled by authority first; other content URIs use
 * _data and then a cached copy; file URIs return their own path; any other scheme gives null.
 */
fun Uri.getPath(context: Context): String? {
    if (DocumentsContract.isDocumentUri(context, this)) {
        if (isExternalStorageDocument()) {
            val documentId = DocumentsContract.getDocumentId(this)
            // A document id "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg", giving
            // the external storage root plus "/DCIM/a.jpg". Volumes other than primary fall
            // through to null.
            val split = documentId!!.split(":".toRegex()).toTypedArray()
            if (split[0].equals("primary", ignoreCase = true)) {
                return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
            }
        } else if (isDownloadsDocument()) {
            return getPathFromDownloadsDirFile(context)
        } else if (isMediaDocument()) {
            val docId = DocumentsContract.getDocumentId(this)
            // An id such as "image:42" selects the images collection and queries _id=42; types
            // other than image, video and audio return null.
            val split = docId!!.split(":".toRegex()).toTypedArray()
            val type = split[0]
            var contentUri: Uri? = null
            when (type) {
                "image" -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                "video" -> contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                "audio" -> contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            }

            return contentUri?.let { it.getDataColumn(context.contentResolver, "_id=?", arrayOf(split[1])) }
        } else {
            return getRemoteDocument(context)
        }
    } else {
        if ("content".equals(scheme, ignoreCase = true)) {
            try {
                // A null _data value or any exception from the query leads to copying the content
                // via getRemoteDocument.
                return getDataColumn(context.contentResolver, null, null) ?: getRemoteDocument(context)
            } catch (e: Exception) {
                e.printStackTrace()
                return getRemoteDocument(context)
            }
        } else if ("file".equals(scheme, ignoreCase = true)) {
            // This is the Uri's own path property, not a call to this function.
            return path
        }
    }

    return null
}

/**
 * Ids prefixed "raw:" carry a path directly, e.g. "raw:/storage/x.pdf" gives "/storage/x.pdf".
 */
private fun Uri.getPathFromDownloadsDirFile(context: Context): String? {
    val fileName = DocumentsContract.getDocumentId(this)
    if (fileName != null && fileName.startsWith("raw:")) {
        return fileName.substring(4)
    }
    val contentUriPrefixesToTry = arrayOf("content://downloads/public_downloads", "content://downloads/my_downloads")
    // Each prefix is tried in turn: continue moves on when the _data lookup is null, and a
    // non-numeric id makes toLong throw, which is caught and skips the prefix.
    for (contentUriPrefix in contentUriPrefixesToTry) {
        try {
            return ContentUris
                .withAppendedId(
                    Uri.parse(contentUriPrefix),
                    fileName!!.toLong()
                )
                .getDataColumn(context.contentResolver, null, null) ?: continue
        } catch (e: Exception) {
        }
    }
    // Copies the content into the uploads cache when no direct path is available
    return generateFileName(getUploadsCacheDir(context), getFileName(context))
        ?.let { destination ->
            val path = destination.absolutePath
            // saveToPath only prints I/O errors, so the path is returned whether or not the copy
            // finished. A null from generateFileName makes the whole function return null.
            saveToPath(context.contentResolver, path)
            path
        }
}

fun Uri.isDownloadsDocument() = "com.android.providers.downloads.documents" == authority

fun Uri.isMediaDocument() = "com.android.providers.media.documents" == authority

fun Uri.isExternalStorageDocument() = "com.android.externalstorage.documents" == authority

/**
 * Reads the DATA column of the first row; a missing column or an empty result gives null.
 */
fun Uri.getRealPath(context: Context): String? {
    val cursor = context.contentResolver.query(this, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
    return if (cursor != null) {
        val url: String? = cursor.use {
            val columnIndex = it.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            if (columnIndex >= 0 && it.moveToFirst()) it.getString(columnIndex) else null
        }
        url
    } else {
        null
    }
}

/**
 * Copies the content into the uploads cache under its display name and returns the copy's path. A
 * file of the same name is overwritten, and any failure is printed and yields null.
 */
private fun Uri.getRemoteDocument(context: Context): String? {
    try {
        val cacheDir: File = getUploadsCacheDir(context)
        val projection = arrayOf<String>(OpenableColumns.DISPLAY_NAME)
        val cursor: Cursor? = context.contentResolver.query(this, projection, null, null, null)
        cursor.use { _ ->
            if (cursor == null || !cursor.moveToFirst()) {
                // Throwing here sends a missing cursor or empty result to the catch block, which
                // returns null.
                throw Exception()
            }
            val name: String = File(cursor.getString(0)).name
            val file = File(cacheDir, name)
            // When no stream can be opened the output file is never created and null is returned.
            val inputStream: InputStream? = getInputStreamWithFallback(context)
            if (inputStream != null) {
                inputStream.use { input ->
                    FileOutputStream(file).use { outputStream ->
                        val buffers = ByteArray(1024)
                        var read = 0
                        // Each pass writes only the bytes read, at most 1024, until read returns
                        // -1.
                        while (input.read(buffers).also { read = it } != -1) {
                            outputStream.write(buffers, 0, read)
                        }
                    }
                }
                return file.path
            }
        }
        return null
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * A null host gives false; any host beginning with "www", such as "www2.example.com", gives true.
 */
fun Uri.hasWwwSubdomain(): Boolean = host?.startsWith("www") == true

// An empty path and the root path are treated as the same path.
fun String?.isSamePath(otherPath: String?): Boolean {
    // Only the pair "" and "/" is treated as equal; other paths must match exactly, including
    // trailing slashes.
    if (this == "" && otherPath == "/") return true
    if (this == "/" && otherPath == "") return true
    return this == otherPath
}

/**
 * Port, user info and fragment are ignored. All comparisons are case-sensitive, so "HTTP" and
 * "http" schemes differ.
 */
fun Uri.isEqual(uri: Uri, checkQuery: Boolean = true): Boolean {
    return if (checkQuery) {
        this.scheme == uri.scheme &&
            this.host == uri.host &&
            this.path.isSamePath(uri.path) &&
            this.query == uri.query
    } else {
        this.scheme == uri.scheme &&
            this.host == uri.host &&
            this.path.isSamePath(uri.path)
    }
}

/**
 * These authority checks are exact, case-sensitive list lookups; a null authority never matches.
 */
fun Uri.isFromOneDrive(): Boolean = listOf(
    "com.microsoft.skydrive.content.external",
    "com.microsoft.skydrive.content.StorageAccessProvider"
).contains(authority)

fun Uri.isFromGooglePhotos(): Boolean = listOf(
    "com.google.android.apps.photos.contentprovider",
    "com.google.android.apps.photos.content"
).contains(authority)

fun Uri.isFromDropbox(): Boolean = listOf(
    "com.dropbox.android.FileCache"
).contains(authority)

fun Uri.isFromGoogleDrive(): Boolean = listOf(
    "com.google.android.apps.docs.storage",
    "com.google.android.apps.docs.storage.legacy"
).contains(authority)

/**
 * This authority is also matched by isFromGoogleDrive.
 */
fun Uri.isFromGoogleDriveLegacy(): Boolean = listOf(
    "com.google.android.apps.docs.storage.legacy"
).contains(authority)

fun Uri.isFromGallery3d(): Boolean = listOf(
    "com.sec.android.gallery3d.provider"
).contains(authority)

fun Uri.isFromYandexDisk(): Boolean = listOf(
    "ru.yandex.disk.filescache"
).contains(authority)

fun Uri.isChromeDownload(): Boolean = listOf(
    "com.android.chrome.FileProvider"
).contains(authority)

@SuppressLint("Range")
fun Uri.toCacheFile(context: Context, subFolder: String? = null): File? {
    // Only the directory is created here, and only one level deep, so createFile's path lies in an
    // existing folder when subFolder is a single name.
    subFolder.getOrCreateSubFolder(context)
    var fileName: String? = null
    context.contentResolver.query(this, null, null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) {
            fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))?.let { File(it).name }
        }
    }
    if (fileName == null) {
        fileName = getFileName(context)
    }
    // The non-null assertion holds because getFileName always returns a String.
    val file = subFolder.createFile(context, fileName!!)
    // Null only when no input stream can be opened; I/O errors during the copy propagate to the
    // caller.
    return if (copyContentToFile(context, file)) file else null
}

fun Uri.isImage(contentResolver: ContentResolver, checkFileExtension: Boolean = true)
    = if (!checkFileExtension) {
        contentResolver.getType(this)?.startsWith("image/") ?: false
    }
    else {
        // With the extension check, a resolver that reports no type still matches when the URL
        // ends in an image extension.
        mimeType(contentResolver)?.startsWith("image/") == true
    }

fun Uri.mimeType(contentResolver: ContentResolver): String? = contentResolver.getType(this).let {
    if (it == null)
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(this.toString()))
    else it
}

/**
 * True for any authority starting with "com.google", not only document providers.
 */
fun Uri.isDocument(): Boolean = authority?.startsWith("com.google") == true

/**
 * "Open-Sans.ttf" becomes the resource name "opensans" and is looked up among the app's font
 * resources. A missing name makes getIdentifier return 0, openRawResource then throws
 * NotFoundException, and the function returns null.
 */
fun Uri.loadFontFromAssets(context: Context): WebResourceResponse? = path?.let { path ->
    File(path).nameWithoutExtension.replace("-", "").lowercase().let { name ->
        val fontResId = context.resources.getIdentifier(name, "font", context.packageName)
        try {
            context.resources.openRawResource(fontResId).let {
                try {
                    Log.e("loadFontFromAssets", "Loading from assets: $name")
                    val headerMap = hashMapOf<String, String>().apply {
                        put("Access-Control-Allow-Origin", "*")
                        // These headers allow cross-origin use of the font and let it be cached
                        // for 2629000 seconds.
                        put("Cache-Control", "max-age=2629000")
                    }
                    WebResourceResponse("font/opentype", "UTF-8", 200, "OK", headerMap, it)
                } catch (e: IOException) {
                    Log.e("loadFontFromAssets", "Error loading $it from assets: ${e.message}")
                    null
                }
            }
        } catch (ex: Resources.NotFoundException) {
            Log.e("loadFontFromAssets", "Error loading %s from assets: $this")
            null
        }
    }
}

/**
 * Returns outputFile after copying the response body, or null on IOException; a non-HTTP
 * connection fails the cast with an exception that is not caught here.
 */
fun Uri.saveWebUriIntoFile(outputFile: File?): File? {
    try {
        val url = URL(this.toString())
        val connection: HttpURLConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
        connection.doInput = true
        connection.connect()
        val input: InputStream = connection.inputStream
        FileUtils.copyInputStreamToFile(input, outputFile)
    } catch (e: IOException) {
        e.printStackTrace()
        return null
    }
    return outputFile
}

/**
 * Returns false only when no stream can be opened; copy errors propagate.
 */
private fun Uri.copyContentToFile(context: Context, file: File): Boolean {
    val inputStream: InputStream = getInputStreamWithFallback(context) ?: return false
    inputStream.use { input ->
        file.outputStream().use { output -> input.copyTo(output) }
    }
    return true
}

private fun Uri.saveToPath(contentResolver: ContentResolver, destinationPath: String) {
    var bis: InputStream? = null
    var bos: OutputStream? = null
    try {
        bis = contentResolver.openInputStream(this)
        // Append is false, so any existing file at the destination is truncated.
        bos = BufferedOutputStream(FileOutputStream(destinationPath, false))
        val buf = ByteArray(1024)
        // A null input stream reads as -1 at once, leaving an empty destination file.
        var read = bis?.read(buf) ?: -1
        while (read != -1) {
            bos.write(buf, 0, read)
            read = bis?.read(buf) ?: -1
        }
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        try {
            bis?.close()
            bos?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}

/**
 * Returns null for a null folder name, otherwise the folder under cacheDir, which mkdir creates if
 * it does not exist.
 */
private fun String?.getOrCreateSubFolder(context: Context): File? {
    return this?.let { dirPath ->
        val dir = File(context.cacheDir, dirPath)
        if (!dir.exists()) dir.mkdir()
        dir
    }
}

/**
 * Builds the path only; the file itself is created later when a stream is opened on it.
 */
private fun String?.createFile(context: Context, fileName: String): File {
    val fileNameWithPath = this?.let { "$it/$fileName" } ?: fileName
    return File(context.cacheDir, fileNameWithPath)
}
