/*
 * Turns an integer resource id into an android.resource uri under the app's own package name, or
 * null when the id names no resource.
 */
package app.fetch.mapper

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.core.net.toUri
import coil.request.Options

class ResourceIdMapper: Mapper<Int, Uri> {
  override fun map(data: Int, options: Options): Uri? {
    return if (isValidResourceId(data, options.context)) {
      "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${options.context.packageName}/$data".toUri()
    }
    else null
  }

  fun isValidResourceId(data: Int, context: Context): Boolean {
    return try {
      // The lookup throws NotFoundException for an unknown id, which is reported here as invalid
      // instead of propagating out of map.
      context.resources.getResourceEntryName(data) != null
    } catch (e: Resources.NotFoundException) {
      false
    }
  }
}
