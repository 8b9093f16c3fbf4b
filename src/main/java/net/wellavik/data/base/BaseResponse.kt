/*
 * Base response with an optional error that outside code can read but not set.
 */
package net.wellavik.data.base

open class BaseResponse {

  var error: ErrorResponse? = null
   private set
}
