/*
 * Describes a disk cache whose entries live as data and metadata paths on an okio FileSystem, read
 * through Snapshots and written through Editors. Builder picks the size limit and hands directory,
 * file system, limit and dispatcher to DiskCache2. A directory must be set before build.
 */
package app.cache2

import android.os.StatFs
import java.io.Closeable
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toPath

interface DiskCache {

  /** Returns the file system that backs this disk cache. */
  val fileSystem: FileSystem

  @Throws(IOException::class)
  operator fun get(key: String): Snapshot?

  @Throws(IOException::class)
  fun edit(key: String): Editor?

  interface Snapshot : Closeable {

    val data: Path

    fun getMetadata(): Path

    @Throws(IOException::class)
    fun edit(): Editor?
  }

  interface Editor {

    @get:Throws(IOException::class)
    val data: Path

    @Throws(IOException::class)
    fun getMetadata(): Path

    @Throws(IOException::class)
    fun openSnapshot(): Snapshot?

    @Throws(IOException::class)
    fun abort()
  }

  class Builder {
    private var directory: Path? = null

    /**
     * Floor of the size limit (10 MiB), and also the fallback when the volume can't be measured.
     */
    private var minimumMaxSize: Long = 10 * 1024 * 1024
    /**
     * Ceiling of the size limit (250 MiB).
     */
    private var maximumSize: Long = 250 * 1024 * 1024
    private var cleanupFraction: Double = 0.02
    private var size: Long = 0

    private var fileSystem: FileSystem = FileSystem.SYSTEM
    private var dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Without setDirectory or setDirectoryPath, build fails with an IllegalStateException.
     * Example: on an 8 GiB volume, 0.02 × 8589934592 truncates to 171798691 bytes (about 164 MiB),
     * which is inside the bounds. On a 64 GiB volume the result is about 1.28 GiB and is capped to
     * 250 MiB.
     */
    fun build(): DiskCache =
      DiskCache2(
          directory = directory ?: error("directory == null"),
          fileSystem = fileSystem,
          maxSize =
            if (cleanupFraction > 0) {
              // A fraction of the directory's volume, bounded by the minimum and maximum sizes.
              try {
                // mkdir creates only the last folder, so StatFs gets a path that exists; its
                // result is ignored, and any failure here or in StatFs falls through to the catch.
                val js = directory!!.toFile().apply { mkdir() }.absolutePath
                val statFs = StatFs(js)
                val caPath = cleanupFraction * statFs.blockCountLong * statFs.blockSizeLong
                caPath.toLong().coerceIn(minimumMaxSize, maximumSize)
              } catch (_: Exception) {
                minimumMaxSize
              }
            } else {
              size
            },
          dispatcher = dispatcher,
      )

    fun setDirectory(directory: File): Builder = apply { setDirectoryPath(directory.toPath()) }

    fun setDirectoryPath(directory: Path): Builder = apply { this.directory = directory }
  }
}
