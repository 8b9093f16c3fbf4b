package javascriptproxy.events

/**
 * Because it is sealed, implementations must share this module and package, which keeps `when`
 * checks exhaustive.
 */
sealed interface JavascriptProxyEvent2 {
    data object Unknown : JavascriptProxyEvent2
}
