package cache

import android.content.ContentResolver
import android.net.Uri
import configureWebViewNetwork.Bitmaps
import imagerequest.Options2

/**
 * Appends the current resource configuration to android.resource URIs so that
 * the key changes when the configuration does.
 */
class UriCacheKeyer : CacheKeyer<Uri> {
    override fun key(
        data: Uri,
        options: Options2,
    ): String {
        // Resource URIs can resolve to different drawables per configuration, such as density or
        // night mode, so each configuration needs its own key.
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            "$data-${Bitmaps.configurationKey(options.context.resources.configuration)}"
        } else {
            data.toString()
        }
    }
}
