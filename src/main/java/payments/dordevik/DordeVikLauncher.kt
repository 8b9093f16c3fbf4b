package payments.dordevik

import launch.ElementsSessionContext
import launch.LaunchConfiguration

/**
 * elementsSessionContext defaults to null, so callers without a session context can omit it.
 */
internal interface DordeVikLauncher {

    /**
     * @param configuration The configuration to present.
     * @param elementsSessionContext Optional session context.
     */
    fun present(
        configuration: LaunchConfiguration,
        elementsSessionContext: ElementsSessionContext? = null
    )
}
