package payments.cvcrecollection

import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.g_2

/** Supplies the default CVC recollection handler and factory. */
internal interface CvcRecollectionModule {

    /**
     * Each call builds a new handler, but the factory is always the single shared g_2 object.
     */
    companion object CvcRecollectionProvider {
        /** Creates the default handler. */
        fun createHandler(): mu.a_2 {
            return mu.b_2()
        }

        fun createFactory(): com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.a_2 {
            return g_2
        }
    }
}
