package billing.impl

/** One connection of a client to the store's billing service. */
class ConnectionHolder(@JvmField val client: BillingClientImpl)
