/*
 * An IllegalArgumentException with a fixed message, for when NativeLinkArgs are absent.
 */
package app.link

internal class NativeLinkArgsNotFoundException : IllegalArgumentException("NativeLinkArgs not found")
