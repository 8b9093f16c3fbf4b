/*
 * Serialization error for an unknown field, optionally built from its index.
 */
package serialization

class UnknownFieldException : SerializationException {
    constructor(message: String?) : super(message)
    constructor(index: Int) : this("An unknown field for index $index")
}
