package platform

import android.util.Log

/** The survey engine's logger. */
interface Logger2 {
    fun log(message: String)
    fun error(throwable: Throwable)
}

/** Logs messages only in debug mode; errors always. */
class Logger2Impl(private val debug: Boolean) : Logger2 {
    override fun log(message: String) {
        if (debug) Log.d(TAG, message)
    }

    override fun error(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }

    private companion object {
        const val TAG = "Talsano"
    }
}
