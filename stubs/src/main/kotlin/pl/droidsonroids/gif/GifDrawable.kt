package pl.droidsonroids.gif

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import java.io.IOException

/*
 * Stand-in for android-gif-drawable's GifDrawable: the served library decodes through a native
 * library built for Android devices only, which can't load on the JVM that runs the app here.
 * The constructor the app calls: a GIF resource shows its first frame; data that is no GIF throws
 * GifIOException, as the library does.
 */
class GifDrawable(res: Resources, id: Int) : BitmapDrawable(res, decode(res, id))

class GifIOException(message: String) : IOException(message)

private fun decode(res: Resources, id: Int): android.graphics.Bitmap {
    val bytes = res.openRawResource(id).use { it.readBytes() }
    if (bytes.size < 6 || String(bytes, 0, 4, Charsets.US_ASCII) != "GIF8") throw GifIOException("Not a GIF: resource $id")
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw GifIOException("Undecodable GIF: resource $id")
}
