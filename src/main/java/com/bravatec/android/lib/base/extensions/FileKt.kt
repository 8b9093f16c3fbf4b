/*
 * File helpers: a background delete that empties a directory before removing it, a name cut after
 * the path's last slash, and a rename that keeps the extension.
 */
package com.bravatec.android.lib.base.extensions

import java.io.File

fun File.deleteFile() {
    if (this.exists()) {
        // Deletion runs on a new thread, so this returns before anything is removed; children are
        // deleted on that same thread.
        Thread {
            try {
                if (this.isDirectory) {
                    if (this.list()?.size == 0) {
                        this.delete()
                        return@Thread
                    }

                    this.list()?.forEach() {
                        File(this, it).deleteRecursively()
                    }
                    // Re-listing means the directory is deleted only once every child is gone.
                    if (this.list()?.size == 0) {
                        this.delete()
                    }

                } else {
                    this.delete()
                }

            } catch (thr: Throwable) {
                thr.printStackTrace()
            }
        }.start()
    }
}

val File.fileName: String get() {
    // With no slash, lastIndexOf gives -1, so the whole path is returned; "a/b.txt" gives "b.txt".
    return this.path.substring(this.path.lastIndexOf("/") + 1)
}
fun File.rename(newName: String): File {
    // "/d/x.txt" renamed to "y" targets "/d/y.txt"; a file with no extension gets a trailing dot.
    val targetFile = File(this.parent, newName+"."+this.extension)
    this.renameTo(targetFile)
    return targetFile
}
