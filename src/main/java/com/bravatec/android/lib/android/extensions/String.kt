/*
 * String helpers for HTML, capitalization, URL and query parsing, number and date formatting, MIME
 * lookup, file copying and image download. QR encoding goes through ZXing, and the private
 * BitMatrix.createBitmap property then turns the matrix into an opaque black-and-white bitmap.
 * Many helpers catch failures and return null, an empty value or an error callback instead of
 * throwing.
 */
package com.bravatec.android.lib.android.extensions

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.text.Html
import android.text.Spanned
import android.util.Patterns
import android.webkit.MimeTypeMap
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import java.io.File
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import kotlin.io.copyTo

public inline fun String.fromHtml(): String {
    return Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY).toString()
}

/**
 * Uppercases the first letter after the start or after any whitespace. A non-letter keeps the flag
 * set, so "a 1bc" becomes "A 1Bc".
 */
public fun String.getCapitalize(): String {
    if (this.isEmpty()) return this

    val chars = this.toCharArray()
    val capitalizedChars = StringBuilder()
    var capitalizeNext = true

    for (char in chars) {
        if (capitalizeNext && char.isLetter()) {
            capitalizedChars.append(char.uppercaseChar())
            capitalizeNext = false
        } else {
            if (char.isWhitespace()) {
                capitalizeNext = true
            }
            capitalizedChars.append(char)
        }
    }

    return capitalizedChars.toString()
}

fun String.isValidUrl(): Boolean {
    val urlPattern = Patterns.WEB_URL
    return urlPattern.matcher(this).matches()
}

fun String.removeDecimals(locale: Locale): String {
    // Returns the input unchanged when the locale does not give a DecimalFormat.
    val formatter = NumberFormat.getInstance(locale) as? DecimalFormat ?: return this

    formatter.applyPattern("#,###")
    return formatter.format(this.toDouble())
}

@Throws(WriterException::class)
fun String.createQrBitmap(size: Int): Bitmap? {
    // A margin of 0 leaves out the quiet zone, so the bitmap holds only the code modules.
    val hintMap = mapOf(EncodeHintType.MARGIN to 0)

    return try {
        MultiFormatWriter()
            .encode(this, BarcodeFormat.QR_CODE, size, size, hintMap)!!
            .createBitmap
    } catch (exception: IllegalArgumentException) {
        // An IllegalArgumentException from encoding gives null; a WriterException still reaches
        // the caller.
        null
    }
}

fun String.toHtml(): Spanned {
    return Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
}

/**
 * Get a list of query params in a String URL
 * @param parameterName: parameter to search in the URL
 */
fun String.queryParameters(
    parameterName: String,
): List<String> = try {
    // Any failure, such as reading query parameters from an opaque URI, gives an empty list.
    Uri.parse(this).getQueryParameters(parameterName)
} catch (excp: Throwable) {
    emptyList()
}

/**
 * Get a unique set of query params in a String URL
 * @param parameterName: parameter to search in the URL
 */
fun String.queryParametersSet(
    parameterName: String,
): Set<String> = queryParameters(parameterName).toSet()

private val BitMatrix.createBitmap: Bitmap?
    get() {
        val width = this.width
        val height = this.height
        // Pixels are stored row by row at index y * width + x; with width 3, pixel (1, 2) is at
        // index 7.
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (this[x, y]) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
            }
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
            it.setPixels(pixels, 0, width, 0, 0, width, height)
        }
    }

fun String.toDateWithTimeZone(
    format: String,
    inputTimeZone: String = "UTC",
    outputTimeZone: String,
): Date? {
    return try {
        val formatter = DateTimeFormatter.ofPattern(format)
        val date = LocalDateTime.parse(this, formatter)

        // Reads the parsed wall-clock time in the input zone and moves it to the same instant in
        // the output zone. The new wall-clock text is then parsed by SimpleDateFormat in the
        // device's default zone.
        val utcTime = date.atZone(ZoneId.of(inputTimeZone))
        val localTime = utcTime.withZoneSameInstant(ZoneId.of(outputTimeZone))
        val formattedTime = localTime.format(formatter)

        val simpleDateFormat = SimpleDateFormat(format)
        simpleDateFormat.parse(formattedTime)
    } catch (exception: Throwable) {
        // An unknown zone ID, a bad pattern or text that does not match gives null.
        exception.printStackTrace()
        null
    }
}

fun String?.getMimeFromFileName(): String? {
    // Takes the extension from the name or URL and looks it up in the system MIME map; an unknown
    // extension gives null.
    return MimeTypeMap.getFileExtensionFromUrl(this)
        .let(MimeTypeMap.getSingleton()::getMimeTypeFromExtension)
}

fun String.copyToDownloadFolder(
    targetFolder: String? = null,
    onSuccess: (String) -> Unit,
    onError: () -> Unit,
) {
    runCatching {
        val source = File(this)
        @Suppress("DEPRECATION")
        val target = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .let { downloadsFolder ->
                    "$downloadsFolder${
                        targetFolder?.takeIf { it.isNotEmpty() }?.let { "/$it" }.orEmpty()
                    }"
                },
            source.name,
        )
        source.copyTo(target, true)
        onSuccess(target.absolutePath)
    }.onFailure {
        onError()
    }
}

fun String.download(context: Context?, callback: (File?) -> Unit) =
    Thread {
        runCatching {
            context
                .takeIf { it.isValid() }
                ?.let(Glide::with)
                ?.asFile()
                ?.load(this)
                ?.submit()
                ?.get()
                .let(callback::invoke)
        }.onFailure {
            it.printStackTrace()
            callback(null)
        }
    }.start()

fun String?.getResourceName() = runCatching {
    // The extensions are removed wherever they appear in the string, not only at the end, and
    // hyphens become underscores: "ic-home.png" gives "ic_home". Null input gives "".
    this?.replace(".png", "")
        ?.replace(".jpg", "")
        ?.replace(".jpeg", "")
        ?.replace("-", "_")
}.onFailure(Throwable::printStackTrace).getOrNull().orEmpty()

/**
 * True for any valid URL that contains ".svg" anywhere, including in its query.
 */
fun String.isRemoteSvg() = isValidUrl() && contains(".svg")
