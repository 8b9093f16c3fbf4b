/*
 * Models the two kinds of auth request as one sealed Parcelable type, so either can cross a Parcel
 * and come back as the right subclass. SignIn gets its Parcel code from @Parcelize, while SignUp
 * writes and reads its fields by hand.
 */
package auth3

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

internal sealed class SignInUpRequest : Parcelable {

    @Parcelize
    data class SignIn(val email: String) : SignInUpRequest()

    data class SignUp(
        val email: String,
        val phone: String?,
        val country: String?,
        val name: String?,
        val consentAction: ConsentAction,
        val countryInferringMethod: String = "PHONE_NUMBER"
    ) : SignInUpRequest(), Parcelable {

        override fun describeContents() = 0

        /**
         * Fields are written in a fixed order that createFromParcel reads back in the same order,
         * and the enum is stored by its name.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            writeString(email)
            writeString(phone)
            writeString(country)
            writeString(name)
            writeString(consentAction.name)
            writeString(countryInferringMethod)
        }

        companion object {
            @Suppress("unused")
            @JvmField val CREATOR = object : Parcelable.Creator<SignUp> {

                // The email, consent name and countryInferringMethod reads use !! because they
                // were written from non-null values, and valueOf throws if a stored name matches
                // no ConsentAction constant.
                override fun createFromParcel(parcel: Parcel): SignUp = parcel.run {
                    SignUp(
                        readString()!!,
                        readString(),
                        readString(),
                        readString(),
                        ConsentAction.valueOf(readString()!!),
                        readString()!!
                    )
                }

                override fun newArray(size: Int): Array<SignUp?> = arrayOfNulls(size)
            }
        }
    }

}
