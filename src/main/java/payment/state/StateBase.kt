/*
 * Sealed state root; Empty is a stateless singleton case.
 */
package payment.state

sealed class StateBase {

    object Empty : StateBase()
}
