/*
 * Holds the name, email, account number and sort code read from a BACS confirmation option's
 * create params.
 */
package daltetec

import bacs.BacsConfirmationOption
import com.stripe.android.model.r_2

internal data class DalteTecData(
    val name: String,
    val email: String,
    val accountNumber: String,
    val sortCode: String,
) {

    internal companion object Factory {

        fun fromConfirmationOption(
            confirmationOption: BacsConfirmationOption
        ): DalteTecData? {
            val params = confirmationOption.getCreateParams()

            val bacsDetails = r_2.e(params)
            val name = r_2.p(params)
            val email = r_2.o(params)


            // All three lookups must succeed. A missing detail, name or email yields null rather
            // than a partial record.
            return if (bacsDetails != null && name!=null && email!=null) {
                DalteTecData(
                    name = name,
                    email = email,
                    accountNumber = bacsDetails.a(),
                    sortCode = bacsDetails.b(),
                )
            } else {
                null
            }
        }
    }
}
