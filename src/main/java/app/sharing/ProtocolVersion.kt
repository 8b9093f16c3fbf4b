/*
 * Describes the camera-effect share action and the minimum protocol version it needs, exposed
 * through ProtocolVersionSpec.
 */
package app.sharing

import platform.ProtocolVersionSpec

enum class ProtocolVersion(private val minVersion: Int) : ProtocolVersionSpec {
    SHARE_CAMERA_EFFECT(20170417);

    override fun minimumVersion(): Int {
        return this.minVersion
    }

    override fun action(): String {
        return "com.facebook.platform.action.request.CAMERA_EFFECT"
    }

}
