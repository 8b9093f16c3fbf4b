/*
 * Wraps a raw JSON string as a PusherPayload variant.
 */
package app.pusher2

class JsonPayload(val json: String) : PusherPayload()
