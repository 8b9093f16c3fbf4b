/*
 * Declares the empty singleton App, which other code extends with properties.
 */
package app

object App
