package purchase.billing

/**
 * Types of the in-app purchase logging: the product types that BillingClientWrapper queries
 * (BillingLogger queries INAPP and SUBS).
 */
object BillingTypes {
    enum class ProductType { INAPP, SUBS }
}
