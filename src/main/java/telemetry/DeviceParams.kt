/*
 * Builds a fixed-key map of OS and build details read from android.os.Build.
 */
package telemetry

import android.os.Build

internal class DeviceParams : ParamsProvider {
    /**
     * "osn" is the name of the VERSION_CODES field at position SDK_INT in the reflected field
     * array.
     */
    override fun getParams(): Map<String, Any> =
        mapOf(
            "os_bid" to Build.ID,
            "tgs" to Build.TAGS,
            "os_btype" to Build.TYPE,
            "os" to "Android",
            "osr" to Build.VERSION.RELEASE,
            "osn" to Build.VERSION_CODES::class.java.fields[Build.VERSION.SDK_INT].name,
            "osv" to Build.VERSION.SDK_INT.toString()
        )
}
