/*
 * Generic response wrapper whose results may be null; it inherits the tracking info field.
 */
package net.wellavik.data.base

class InnerResponse<T>(
  val results: T?
) : TrackInfoResponse()
