/*
 * Wraps a parsed PusherBody as one kind of PusherPayload.
 */
package app.pusher2

class BodyPayload(val body: PusherBody) : PusherPayload()
