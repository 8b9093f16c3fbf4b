package app.fetch.mapper

import android.content.ContentResolver
import android.net.Uri
import androidx.core.net.toUri
import coil.request.Options

class ResourceUriMapper: Mapper<Uri, Uri> {
  private fun isAndroidResourceUri(data: Uri): Boolean {
    return data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
           data.authority?.isNotBlank() == true &&
           data.pathSegments.size == 2
  }

  override fun map(data: Uri, options: Options): Uri? {
    if (!isAndroidResourceUri(data)) return null
    val authority = data.authority.orEmpty()
    val resources = options.context.packageManager.getResourcesForApplication(authority)
    val resId = resources.getIdentifier(
      /* name = */ data.pathSegments[1],
      /* defType = */ data.pathSegments[0],
      /* defPackage = */ authority,
    )
    // getIdentifier returns 0 when nothing matches, so an unknown name throws
    // IllegalStateException instead of mapping to null.
    check(resId != 0) { "Invalid android.resource URI: $data" }
    return "${ContentResolver.SCHEME_ANDROID_RESOURCE}://$authority/$resId".toUri()
  }
}
