package net.wellavik.launcher.utils

import android.content.Context
import com.bravatec.android.lib.android.classes.getUploadsCacheDir
import io.reactivex.rxjava3.core.Single
import media.createImageFileName
import java.io.File

/** Creates the page's requested file: a new, empty photo file in the uploads cache folder. */
class FileHelperImpl(private val context: Context) : FileHelper {
    override fun createFile(): Single<File> = Single.fromCallable {
        File(getUploadsCacheDir(context), createImageFileName(context)).apply { createNewFile() }
    }
}
