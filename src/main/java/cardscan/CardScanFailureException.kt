/*
 * Plain Exception subclass with a message, distinct by type from CardScanException.
 */
package cardscan

class CardScanFailureException(message: String) : Exception(message)
