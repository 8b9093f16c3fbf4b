/*
 * Adapts a DiskLruCache to the DiskCache interface, with each entry holding two files: index 0 is
 * the metadata file and index 1 is the data file. Every caller key passes through hashKey before
 * it reaches the LRU cache. An Editor, obtained from edit or from a Snapshot, writes both files,
 * then either commits them into a readable Snapshot or aborts.
 */
package app.cache2

import kotlinx.coroutines.CoroutineDispatcher

import okio.Path
import okio.ByteString
import okio.FileSystem
import okio.ByteString.Companion.encodeUtf8

class DiskCache2(
    private val maxSize: Long,
    private val directory: Path,
    override val fileSystem: FileSystem,
    cleanupDispatcher: CoroutineDispatcher
) : DiskCache {

    /**
     * The getters read constructor properties that are already set when this initializer runs;
     * valueCount 2 matches the two file indices used by Snapshot and Editor.
     */
    private val diskLruCache = DiskLruCache(
        fileSystem = fileSystem,
        directory = getDirectory(),
        cleanupDispatcher = cleanupDispatcher,
        maxSize = getMaxSize(),
        appVersion = 1,
        valueCount = 2
    )

    override fun edit(key: String): DiskCache.Editor? =
        diskLruCache.edit(hashKey(key))?.let { Editor(it) }

    /**
     * Read from the cache.
     */
    override operator fun get(key: String): DiskCache.Snapshot? =
        diskLruCache.get(hashKey(key))?.let { Snapshot(it) }

    /**
     * Both get and edit build their lookup key here from the key's UTF-8 bytes, so the same caller
     * key always reaches the same entry.
     */
    private fun hashKey(key: String): String = key.encodeUtf8().Q().v()

    class Snapshot(private val snapshot: DiskLruCache.Snapshot) : DiskCache.Snapshot {

        override val metadata: Path
            get() = snapshot.file(0)

        override val data: Path
            get() = snapshot.file(1)

        override fun edit(): DiskCache.Editor? = snapshot.edit()?.let { Editor(it) }

        override fun close() {
            snapshot.close()
        }
    }

    class Editor(private val editor: DiskLruCache.Editor) : DiskCache.Editor {

        override val metadata: Path
            get() = editor.file(0)
        override val data: Path
            get() = editor.file(1)

        /**
         * Returns null when commitAndGet yields no snapshot.
         */
        override fun commitAndOpenSnapshot() = editor.commitAndGet()?.let(::Snapshot)

        override fun abort() {
            editor.abort()
        }
    }

    fun getDirectory(): Path {
        return directory
    }

    fun getMaxSize(): Long {
        return maxSize
    }
}
