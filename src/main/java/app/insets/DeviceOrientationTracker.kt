/*
 * Tracks whether the screen is landscape or portrait and publishes each change through an
 * Observable. Component callbacks registered on the given context route configuration changes
 * through resolveOrientation. The result is compared against the last known value, so only real
 * transitions are logged and emitted.
 */
package app.insets

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import app.surveys.ScreenChange
import observable.Observable
import platform.Logger2

class DeviceOrientationTracker(appContext: Context, logger: Logger2) : OrientationProvider {

    private val context = appContext
    private val logger = logger
    private val orientationFlow: Observable<ScreenChange> = Observable()

    /**
     * This is initialized by reading the live configuration, so context must be assigned above
     * this line.
     */
    private var currentOrientation: ScreenChange = getOrientation()

        init{
            appContext.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onConfigurationChanged(newConfig: Configuration) {
                    val newOrientation = resolveOrientation(newConfig.orientation)

                    // Configuration changes unrelated to orientation also arrive here, and this
                    // returns early for them.
                    if (newOrientation == currentOrientation) return

                    logger.log("screen orientation changed to: $newOrientation")

                    orientationFlow.emit(newOrientation)
                    currentOrientation = newOrientation
                }

                override fun onLowMemory() {
                }
            })
        }

        override fun getOrientation(): ScreenChange = resolveOrientation(context.resources.configuration.orientation)

        override fun getOrientationFlow(): Observable<ScreenChange> = orientationFlow

        private fun resolveOrientation(configOrientation: Int): ScreenChange {
            // Any value other than landscape, including undefined, maps to PORTRAIT.
            return when (configOrientation) {
                Configuration.ORIENTATION_LANDSCAPE -> ScreenChange.LANDSCAPE
                else -> ScreenChange.PORTRAIT
            }
        }
    }
