/*
 * Serializes work on one file name across threads in this process and, when asked, across
 * processes. Thread locks come from one shared map keyed by file name, so every FileLocker for a
 * name shares one ReentrantLock. The file lock is held only while onLocked runs.
 */
package file.lock

import java.util.concurrent.locks.ReentrantLock

internal class FileLocker(filename: String, useFileLock: Boolean) {
    private val threadLock =
        factory.getThreadLock(filename)

    private val fileLock =
        if (useFileLock) {
            factory.createFileLock(filename)
        } else {
            null
        }

    fun <T> runLocked(
        onLocked: () -> T,
        onLockError: (Throwable) -> Nothing
    ): T {
        // The thread lock is taken first and released last, so only one thread in this process at
        // a time touches the lock file.
        threadLock.lock()
        var fileLockAcquired = false
        try {
            fileLock?.acquire()
            // With no file lock this is still set, so errors from onLocked are rethrown rather
            // than passed to onLockError.
            fileLockAcquired = true

            try {
                return onLocked()
            } finally {
                fileLock?.release()
            }
        } catch (t: Throwable) {
            // Only failures while acquiring the file lock are passed to onLockError.
            if (fileLockAcquired) {
                throw t
            } else {
                // onLockError returns Nothing and must throw, and the outer finally still releases
                // the thread lock.
                onLockError(t)
            }
        } finally {
            threadLock.unlock()
        }
    }

    private class LockFactory {
        val lockMap = mutableMapOf<String, ReentrantLock>()

        /**
         * Synchronized so two threads asking for a new key at once get the same ReentrantLock.
         */
        fun getThreadLock(key: String): ReentrantLock =
            synchronized(this) {
                val map = lockMap
                map.getOrElse(key) {
                    val lock = ReentrantLock()
                    map[key] = lock
                    lock
                }
            }

        fun createFileLock(key: String): FileLockHandle = FileLockHandle(key)
    }

    companion object {
        private val factory = LockFactory()
    }
}
