/*
 * An IllegalStateException with a fixed message, for when no Link account exists.
 */
package app.link

internal class NoLinkAccountException : IllegalStateException("No Link account found")
