/*
 * Error payload in which both the code and the message may be null.
 */
package net.wellavik.data.base

data class ErrorResponse(
  val code: Int?,
  val message: String?
)
