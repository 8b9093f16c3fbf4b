/*
 * Wraps a body source that is read once and can be committed to disk: the first commit copies the
 * whole source into a new temp file under the cache directory, and later reads of the body reopen
 * that file instead. The source, the temp-file path and the directory factory are shared state,
 * and every public method is synchronized on the entry. After commit the original source and the
 * factory are dropped. Close closes any open source and deletes the temp file, and any later call
 * except close throws IllegalStateException.
 */
package image.cache

import java.io.File
import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toOkioPath
import okio.buffer
import util.closeQuietly

/**
 * A [CacheEntry] backed by a [BufferedSource]. The first call to [commit] copies the source
 * into a temp file in the cache directory.
 */
internal class DiskCacheEntry(
    source: BufferedSource,
    cacheDirectoryFactory: () -> File,
    override val metadata: CacheEntry.Metadata?,
) : CacheEntry() {

    private var closed: Boolean = false
    private var bodySource: BufferedSource? = source
    private var metadataFile: Path? = null
    private var cacheDirectoryFactory: (() -> File)? = cacheDirectoryFactory

    private fun checkNotClosed() { check(!closed) { "closed" } }

    @Synchronized
    override fun commit(): Path {
        checkNotClosed()
        // Repeated commits return the first path without copying again.
        metadataFile?.let { return it }

        val newMetadataFile = createTempMetadataFile()

        fileSystem.sink(newMetadataFile).buffer().use { sink ->
            sink.writeAll(bodySource!!)
        }
        // Clearing the source makes getBodySink open the committed file.
        bodySource = null
        metadataFile = newMetadataFile
        cacheDirectoryFactory = null
        return newMetadataFile
    }

    @Synchronized
    override fun fileOrNull(): Path? {
        checkNotClosed()
        return metadataFile
    }

    @Synchronized
    override fun close() {
        // Close does not check the flag, so it can run more than once.
        closed = true
        bodySource?.closeQuietly()
        metadataFile?.let { fileSystem.delete(it) }
    }

    @Synchronized
    override fun getBodySink(): BufferedSource {
        checkNotClosed()

        // Before commit this is the original source. After commit, the first call opens the temp
        // file and caches that source for later calls.
        bodySource?.let { return it }

        return fileSystem
            .source(metadataFile!!)
            .buffer()
            .also { _bodySource ->
                bodySource = _bodySource
            }
    }

    /** Creates a temp file inside the cache directory, which must be a directory. */
    fun createTempMetadataFile() =
        cacheDirectoryFactory!!().run {
            // Passing a null suffix makes createTempFile use ".tmp", giving a unique name with the
            // "tmp" prefix.
            check(isDirectory) { "cacheDirectory must be a directory." }
            File.createTempFile("tmp", null, this).toOkioPath()
        }

    val fileSystem get() = FileSystem.SYSTEM
}
