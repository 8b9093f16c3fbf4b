/*
 * Base serialization error; catching IllegalArgumentException also catches it.
 */
package serialization

open class SerializationException : IllegalArgumentException {
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
