/*
 * Holds an exclusive OS lock on a sibling file named after the given path plus ".lck", creating
 * parent directories first. acquire() does nothing while a channel is held. release() closes the
 * channel, which drops the lock, so acquire() can run again.
 */
package file.lock

import java.io.File
import java.io.FileOutputStream
import java.nio.channels.FileChannel

internal class FileLockHandle(filename: String) {

    private val lockPath = "$filename.lck"

    private var channel: FileChannel? = null

    fun acquire() {
        if (channel != null) {
            return
        }

        try {
            val lockFile = File(lockPath)
            lockFile.parentFile?.mkdirs()
            val fileChannel = FileOutputStream(lockFile).channel

            // Save the channel before locking to make sure it is closed if lock() fails.
            channel = fileChannel

            fileChannel.lock()
        } catch (t: Throwable) {
            channel?.close()
            channel = null
            // Every failure leaves the handle reset and is rethrown with the lock path for
            // context.
            throw IllegalStateException("Unable to lock file: '$lockPath'.", t)
        }
    }

    fun release() {
        try {
            channel?.close()
        } finally {
            channel = null
        }
    }
}
