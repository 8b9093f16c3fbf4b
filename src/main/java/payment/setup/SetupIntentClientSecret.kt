/*
 * Wraps a SetupIntent client secret as a Parcelable, writing and reading its single string in the
 * same order.
 */
package payment.setup

import android.os.Parcel
import android.os.Parcelable

data class SetupIntentClientSecret(
    val value: String
) : StripeModel(), Parcelable {

    fun validate() {
        // Throws IllegalArgumentException for an empty or whitespace-only value.
        require(value.isNotBlank()) {
            "The SetupIntent client_secret cannot be an empty string."
        }
    }

    class ClientSecretCreator : Parcelable.Creator<SetupIntentClientSecret> {
        override fun createFromParcel(parcel: Parcel): SetupIntentClientSecret {
            // A null string in the parcel fails here with a NullPointerException.
            return SetupIntentClientSecret(parcel.readString()!!)
        }
        override fun newArray(size: Int): Array<SetupIntentClientSecret?> = arrayOfNulls(size)

    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    companion object {
        /**
         * Exposed as a static field so the Android Parcelable machinery can find CREATOR.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SetupIntentClientSecret> = ClientSecretCreator()
    }
}
