/*
 * Empty open base type that the body, JSON and concierge payloads extend.
 */
package app.pusher2

open class PusherPayload
