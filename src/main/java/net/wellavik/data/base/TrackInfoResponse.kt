/*
 * Base response holding raw Gson tracking data that outside code can only read.
 */
package net.wellavik.data.base

import com.google.gson.JsonElement

open class TrackInfoResponse {
  var trackingInfo: JsonElement? = null
    private set
}
