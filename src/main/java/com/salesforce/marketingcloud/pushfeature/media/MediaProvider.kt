package com.salesforce.marketingcloud.pushfeature.media

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.salesforce.marketingcloud.pushmodels.exceptions.BadMediaException
import java.net.HttpURLConnection
import java.net.URL

/** Images, icons and sounds of notifications. */
internal object MediaProvider {

    @Throws(BadMediaException::class)
    fun getBitmapFromURL(url: String): Bitmap {
        val connection = try {
            URL(url).openConnection() as HttpURLConnection
        } catch (e: Exception) {
            throw BadMediaException("Bad media URL $url", e)
        }
        return try {
            connection.connectTimeout = 30_000
            connection.readTimeout = 30_000
            connection.inputStream.use { BitmapFactory.decodeStream(it) } ?: throw BadMediaException("Not an image: $url")
        } catch (e: BadMediaException) {
            throw e
        } catch (e: Exception) {
            throw BadMediaException("Unable to load $url", e)
        } finally {
            connection.disconnect()
        }
    }

    /** Scales [bitmap] to fit inside [width] x [height], keeping its proportions. */
    fun scaleBitmapToFit(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        val scale = minOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        return Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true)
    }

    /** The app's drawable of that name, 0 when there is none. */
    fun getDrawableRes(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "drawable", context.packageName)

    /** The app's raw sound of that name, [default] when there is none. */
    fun getCustomSoundUri(context: Context, name: String, default: Uri): Uri {
        val id = context.resources.getIdentifier(name.substringBeforeLast('.'), "raw", context.packageName)
        return if (id == 0) default else Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/$id")
    }
}
