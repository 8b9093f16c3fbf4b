package purchase.billing

/**
 * Follow-up work belongs in completionHandler, since it runs once the query completes rather than
 * when this call returns.
 */
interface BillingClientWrapper {
    /**
     * Queries the products of the given type.
     *
     * @param productType Indicates the type of product to query for.
     * @param completionHandler Callback run once the query completes.
     */
    fun queryProducts(
        productType: BillingTypes.ProductType,
        completionHandler: Runnable
    )
}
