package com.salesforce.marketingcloud.pushfeature.internal

import android.util.Base64
import java.util.zip.GZIPInputStream

/** Inflates payload values that were sent gzip-compressed (Base64 text that starts with the gzip header "H4sI"). */
internal object CompressionUtility {
    private const val GZIP_BASE64_PREFIX = "H4sI"

    fun decompress(data: Map<String, String>): Map<String, String> = data.mapValues { (_, value) ->
        if (!value.startsWith(GZIP_BASE64_PREFIX)) value
        else try {
            GZIPInputStream(Base64.decode(value, Base64.DEFAULT).inputStream()).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            value
        }
    }
}
