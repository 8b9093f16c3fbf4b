/*
 * Contract for triggering tracking of the send-link share screen.
 */
package sendlink

internal interface SendLinkView {

    fun trackShareScreen()
}
