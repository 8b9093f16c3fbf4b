/*
 * Open base class holding a mutable, nullable error, null by default.
 */
package net.wellavik.data.network.response

open class DefaultResponse {
    var error: DefaultError? = null
}
