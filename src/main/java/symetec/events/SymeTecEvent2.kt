package symetec.events

/**
 * Because it is sealed, implementations must share this module and package, which keeps `when`
 * checks exhaustive.
 */
sealed interface SymeTecEvent2 {
    data object Unknown : SymeTecEvent2
}
