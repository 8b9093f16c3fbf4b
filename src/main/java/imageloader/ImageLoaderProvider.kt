package imageloader

import androidx.compose.runtime.ProvidableCompositionLocal
import app.ui.image.k_2
import androidx.compose.runtime.compositionLocalOf

/** Holds the image loader local whose default fails when none has been provided. */
internal object ImageLoaderProvider {

    /**
     * The default comes from defaultImageLoader, which always throws an IllegalStateException.
     */
    val imageLoaderState: ProvidableCompositionLocal<k_2> = compositionLocalOf { defaultImageLoader() }

    /** Fails because no image loader has been provided. */
    internal fun defaultImageLoader(): k_2 {
        error("No ImageLoader provided")
    }
}
