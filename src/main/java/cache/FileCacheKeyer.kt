package cache

import imagerequest.Options2
import java.io.File

/**
 * Keys a [File] by its path, optionally followed by its last-modified time
 * when [addLastModifiedToFileCacheKey] is set.
 */
class FileCacheKeyer(
    val addLastModifiedToFileCacheKey: Boolean,
) : CacheKeyer<File> {
    override fun key(
        data: File,
        options: Options2,
    ): String {
        // Adding the modification time gives an edited file at the same path a new key, for
        // example "/a.png:1234".
        return if (addLastModifiedToFileCacheKey) {
            "${data.path}:${data.lastModified()}"
        } else {
            data.path
        }
    }
}
