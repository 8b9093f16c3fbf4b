/*
 * Wraps an untyped concierge value as a PusherPayload variant.
 */
package app.pusher2

class ConciergePayload(val concierge: Any) : PusherPayload()
