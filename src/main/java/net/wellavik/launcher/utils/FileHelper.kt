package net.wellavik.launcher.utils

import io.reactivex.rxjava3.core.Single
import java.io.File

/** Creates the file a page's file request writes to. */
interface FileHelper {
    fun createFile(): Single<File>

    /** The kind of file requested; the full main view model only keeps it. */
    enum class FileType
}
