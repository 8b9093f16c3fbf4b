/*
 * Plain Exception subclass holding only a message, for card scan errors.
 */
package cardscan

class CardScanException(message: String) : Exception(message)
