/*
 * Parses any string into a Uri; no string is rejected, so the result is never null.
 */
package app.fetch.mapper

import android.net.Uri
import androidx.core.net.toUri
import coil.request.Options

class StringUriMapper: Mapper<String, Uri> {
  override fun map(data: String, options: Options) = data.toUri()
}
