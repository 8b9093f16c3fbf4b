/*
 * Carries the parameters needed for a Bacs confirmation and makes them Parcelable by hand.
 * writeToParcel and the creator must write and read the three fields in the same order.
 */
package bacs

import android.os.Parcel
import android.os.Parcelable
import captcha.PassiveCaptchaParams
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.model.PaymentMethodOptionsParams
import confirmation.ConfirmationArgs

data class BacsConfirmationOption(
    val createParams: PaymentMethodCreateParams,
    val optionsParams: PaymentMethodOptionsParams?,
    val passiveCaptchaParams: PassiveCaptchaParams?
) : ConfirmationArgs.Option {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Order here is createParams, optionsParams, passiveCaptchaParams; createFromParcel reads
        // them back in exactly this order.
        dest.writeParcelable(createParams, flags)
        dest.writeParcelable(optionsParams, flags)
        dest.writeParcelable(passiveCaptchaParams, flags)
    }

    class BacsConfirmationOptionCreator : Parcelable.Creator<BacsConfirmationOption> {
        override fun createFromParcel(parcel: Parcel): BacsConfirmationOption {
            // The !! throws if a null createParams was read, while the other two fields may come
            // back null.
            return BacsConfirmationOption(
                parcel.readParcelable<PaymentMethodCreateParams>(BacsConfirmationOption::class.java.classLoader)!!,
                parcel.readParcelable<PaymentMethodOptionsParams>(BacsConfirmationOption::class.java.classLoader),
                parcel.readParcelable<PassiveCaptchaParams>(BacsConfirmationOption::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<BacsConfirmationOption?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BacsConfirmationOption> = BacsConfirmationOptionCreator()
    }
}
