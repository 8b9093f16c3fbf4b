package app.fetch.mapper

import android.net.Uri
import androidx.core.net.toUri
import imagerequest.Options

class StringUriMapper: Mapper<String, Uri> {
  /**
   * Never returns null; even a malformed string yields a Uri.
   */
  override fun map(data: String, options: Options) = data.toUri()
}
