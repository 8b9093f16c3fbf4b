/*
 * Carries captcha parameters, a publishable key and a list of product-usage strings across a
 * Parcel, writing them in a fixed order that the companion creator reads back in the same order.
 */
package app.captcha.passive

import android.os.Parcel
import android.os.Parcelable
import zs.w0_2

internal data class PassiveChallengeWarmerArgs(
    val passiveCaptchaParams: w0_2,
    val publishableKey: String,
    val productUsage: List<String>,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        passiveCaptchaParams.writeToParcel(dest, flags)
        dest.writeString(publishableKey)
        dest.writeStringList(productUsage)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PassiveChallengeWarmerArgs> {

        /**
         * Reads in the same order writeToParcel wrote; the !! asserts throw if the key or the list
         * comes back null.
         */
        override fun createFromParcel(parcel: Parcel): PassiveChallengeWarmerArgs {
            return PassiveChallengeWarmerArgs(
                passiveCaptchaParams = w0_2.CREATOR.createFromParcel(parcel),
                publishableKey = parcel.readString()!!,
                productUsage = parcel.createStringArrayList()!!,
            )
        }

        override fun newArray(size: Int): Array<PassiveChallengeWarmerArgs?> {
            return arrayOfNulls(size)
        }
    }
}
