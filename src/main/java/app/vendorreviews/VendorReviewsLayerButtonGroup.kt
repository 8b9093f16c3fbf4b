/*
 * Pairs an optional main button and an optional close button. Each is parcelled as a 0/1 presence
 * flag, followed by that button's own parcel data when the flag is 1. The creator must read main
 * before close to match the write order, or the buttons would be swapped or misread.
 */
package app.vendorreviews

import android.os.Parcel
import android.os.Parcelable

data class VendorReviewsLayerButtonGroup(
    val main: VendorReviewsLayerButton?,
    val close: VendorReviewsLayerButton?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (main == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            main.writeToParcel(parcel, flags)
        }
        if (close == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            close.writeToParcel(parcel, flags)
        }
    }

    class VendorReviewsLayerButtonGroupCreator :
        Parcelable.Creator<VendorReviewsLayerButtonGroup> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            VendorReviewsLayerButtonGroup(
                if (readInt() == 0) null else VendorReviewsLayerButton.CREATOR.createFromParcel(
                    parcel
                ),
                if (readInt() == 0) null else VendorReviewsLayerButton.CREATOR.createFromParcel(
                    parcel
                )
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<VendorReviewsLayerButtonGroup?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VendorReviewsLayerButtonGroup> =
            VendorReviewsLayerButtonGroupCreator()
    }

}
