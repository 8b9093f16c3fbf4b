package imageloader

import androidx.compose.runtime.ProvidableCompositionLocal
import coil.ImageLoader
import androidx.compose.runtime.compositionLocalOf

/** Holds the image loader local whose default fails when none has been provided. */
internal object ImageLoaderProvider {

    /**
     * The default comes from defaultImageLoader, which always throws an IllegalStateException.
     */
    val imageLoaderState: ProvidableCompositionLocal<ImageLoader> = compositionLocalOf { defaultImageLoader() }

    /** Fails because no image loader has been provided. */
    internal fun defaultImageLoader(): ImageLoader {
        error("No ImageLoader provided")
    }
}
