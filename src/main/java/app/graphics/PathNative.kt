package app.graphics

/**
 * Provides the initial setup for the native library used for path graphics.
 */
internal abstract class PathNative {
    // Load required native library
    companion object {
        /**
         * Runs once, when PathNative is first initialized, so the library is loaded before any
         * subclass runs.
         */
        init {
            System.loadLibrary("androidx.graphics.path")
        }
    }
}
