package json.relay

import t00.n_2

/**
 * Carries JSON strings from postJson to any subscriber of observeJson.
 */
interface JsonRelay {
    fun postJson(json: String)
    fun observeJson(): n_2<String>
}
