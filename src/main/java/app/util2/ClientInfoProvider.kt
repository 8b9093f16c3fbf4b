/*
 * Returns the client info from DeviceInfo.info as a string.
 */
package app.util2

import device.DeviceInfo

class ClientInfoProvider{
    fun getClientInfo(): String {
        return DeviceInfo.info.clientInfo().toString()
    }
}
