/*
 * Declares callbacks for each stage of a transaction, each keyed by the transaction id; the flow
 * change also passes a flow string.
 */
package app.payment

interface TransactionListener {
    fun onTransactionStarted(transactionId: String)
    fun onTransactionFinished(transactionId: String)
    fun onTransactionFlowChanged(transactionId: String, flow: String)
    fun onTransactionCancelled(transactionId: String)
    fun onTransactionFailed(transactionId: String)
    fun onTransactionCompleted(transactionId: String)
}
