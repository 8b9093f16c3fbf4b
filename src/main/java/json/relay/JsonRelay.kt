/*
 * Contract for posting JSON strings and observing them as an Rx stream.
 */
package json.relay

import io.reactivex.rxjava3.core.Observable

interface JsonRelay {
    fun postJson(json: String)
    fun observeJson(): Observable<String>
}
