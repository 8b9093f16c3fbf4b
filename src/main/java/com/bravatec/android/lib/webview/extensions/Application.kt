/*
 * Clears a stale WebView lock file, first giving a non-main process its own WebView data directory
 * suffix. The lock is probed with a non-blocking file lock. When the lock cannot be taken or
 * probing fails, the file is deleted and recreated empty. Errors are printed, never thrown.
 */
package com.bravatec.android.lib.webview.extensions

import android.app.Application
import android.content.Context
import android.os.Build
import android.webkit.WebView
import androidx.annotation.RequiresApi
import java.io.File
import java.io.RandomAccessFile

/**
 * Detect and repair WebViewDataDir lock exceptions in multi-process mode
 */
fun Context.fixWebViewDataDirLock() {
    try {
        val processName = Application.getProcessName()
        // For example, process "com.app:web" of package "com.app" sets suffix "com.app:web" and
        // yields "_com.app:web". The main process sets nothing and yields "".
        val dataDirSuffix = processName
            .takeIf { name -> packageName != name }
            ?.ifEmpty { packageName.orEmpty() }
            ?.also(WebView::setDataDirectorySuffix)
            ?.let { suffix -> "_$suffix" }
            .orEmpty()
        ensureWebViewSuffixLock(
            context = this,
            dataDirSuffix = dataDirSuffix,
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

@RequiresApi(Build.VERSION_CODES.P)
private fun ensureWebViewSuffixLock(context: Context, dataDirSuffix: String) {
    val dataDirPath = context.dataDir.absolutePath
    val lockFile = File("$dataDirPath/app_webview$dataDirSuffix/webview_data.lock")

    if (lockFile.exists()) {
        runCatching {
            // When tryLock returns null, another holder owns the lock, so the file is replaced. A
            // lock that is taken successfully is closed at once.
            RandomAccessFile(lockFile, "rw").use { randomAccessFile ->
                randomAccessFile
                    .channel
                    ?.tryLock()
                    ?.close()
                    ?: createWebViewLockFile(
                        file = lockFile,
                        deleted = lockFile.delete(),
                    )
            }
        }.onFailure { throwable ->
            throwable.printStackTrace()
            createWebViewLockFile(
                file = lockFile,
                deleted = lockFile.exists() && lockFile.delete(),
            )
        }
    }
}

private fun createWebViewLockFile(file: File, deleted: Boolean) {
    runCatching {
        // Recreates the file only after a successful delete.
        if (deleted && !file.exists()) {
            file.createNewFile()
        }
    }.onFailure { it.printStackTrace() }
}
