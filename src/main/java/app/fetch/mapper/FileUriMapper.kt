/*
 * Turns a uri naming an absolute local path into a File, and returns null for content uris, other
 * schemes, relative paths or uris whose fileName is null.
 */
package app.fetch.mapper

import android.content.ContentResolver
import android.net.Uri
import coil.request.Options
import java.io.File
import util.fileName
import util.isContentUri

class FileUriMapper: Mapper<Uri, File> {
  fun isFileUri(data: Uri): Boolean {
    if (data.isContentUri) return false

    /**
     * Only file uris (or uris without a scheme) with an absolute path are accepted
     * (e.g. `file:///foo/bar.jpg`).
     */
    if (!(data.scheme == null || data.scheme == ContentResolver.SCHEME_FILE)) return false
    if (!data.path.orEmpty().startsWith('/') || data.fileName == null) return false

    return true
  }

  override fun map(data: Uri, options: Options): File? {
    if (isFileUri(data)) {
      return if (data.scheme == ContentResolver.SCHEME_FILE) {
        data.path?.let(::File)
      } else {
        // A scheme-less uri such as /foo/bar.jpg is its own path, so its whole string becomes the
        // File path.
        File(data.toString())
      }
    }
    return null
  }
}
