/*
 * Holds one process-wide session id, a random UUID created together with the SessionManager
 * instance. create builds that singleton lazily with double-checked locking on the companion.
 * instance throws until an instance exists, and reset drops it so the next create yields a new
 * session id.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.session

import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import java.util.UUID

class SessionManager private constructor() {

    val sessionId: String = UUID.randomUUID().toString()

    companion object {
        private const val TAG = "SessionManager"

        @Volatile
        private var _instance: SessionManager? = null

        var instance: SessionManager
            get() {
                return _instance ?: throw IllegalStateException("You must initialize the SDK before attempting to use SessionManager.")
            }
            set(value) {
                SdkLogger.Unified.d(TAG) { "instance = $value, _instance = $_instance" }
                _instance = value
            }

        internal fun create(): SessionManager {
            return _instance ?: synchronized(this) {
                _instance ?: SessionManager().also { _instance = it }
            }
        }

        // Null-safe alternative to instance.sessionId, returning null instead of throwing before
        // create has run or after reset.
        val sessionId: String?
            get() = _instance?.sessionId

        internal fun reset() {
            _instance = null
        }
    }
}
