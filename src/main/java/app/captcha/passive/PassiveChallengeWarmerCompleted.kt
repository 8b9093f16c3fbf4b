/*
 * Singleton Parcelable marking completion; it carries no data, so writing and reading only
 * exchange one int.
 */
package app.captcha.passive

import android.os.Parcel
import android.os.Parcelable

internal data object PassiveChallengeWarmerCompleted : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents(): Int = 0

    @JvmField
    val CREATOR: Parcelable.Creator<PassiveChallengeWarmerCompleted> =
        object : Parcelable.Creator<PassiveChallengeWarmerCompleted> {

            override fun createFromParcel(parcel: Parcel): PassiveChallengeWarmerCompleted {
                // The int is read and discarded to consume what writeToParcel wrote, and the
                // shared object is returned instead of a new instance.
                parcel.readInt()
                return PassiveChallengeWarmerCompleted
            }

            override fun newArray(size: Int): Array<PassiveChallengeWarmerCompleted?> {
                return arrayOfNulls(size)
            }
        }
}
