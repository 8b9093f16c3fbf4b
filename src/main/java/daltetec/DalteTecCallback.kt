/*
 * Declares a callback that is invoked like a function with DalteTecData and an e_2 value.
 */
package daltetec

import com.stripe.android.paymentsheet.e_2

internal interface DalteTecCallback {
    operator fun invoke(data: DalteTecData, appearance: e_2)
}
