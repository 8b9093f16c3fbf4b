/*
 * Hands out a GalleryActionHandler by querying Koin through the ComponentCallbacks on each invoke;
 * the qualifier selects the definition and the optional producer supplies parameters.
 */
package app.vendors.location

import android.content.ComponentCallbacks
import gallery.playback.GalleryActionHandler
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class GalleryActionHandlerLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> GalleryActionHandler {
    override fun invoke(): GalleryActionHandler = callbacks.get(qualifier, function)
}
