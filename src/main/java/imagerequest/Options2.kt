package imagerequest

import android.content.Context

/**
 * The options an image request is keyed with: the cache keyers (`cache.CacheKeyer`) read its context.
 */
class Options2(val context: Context)
