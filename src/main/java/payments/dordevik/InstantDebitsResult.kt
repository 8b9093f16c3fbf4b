/*
 * A Parcelable value holding an encoded payment method, an optional last4 and bank name, and an
 * incentive flag. @Parcelize generates the parcel code.
 */
package payments.dordevik

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class InstantDebitsResult(
    val encodedPaymentMethod: String,
    val last4: String?,
    val bankName: String?,
    val eligibleForIncentive: Boolean,
) : Parcelable
