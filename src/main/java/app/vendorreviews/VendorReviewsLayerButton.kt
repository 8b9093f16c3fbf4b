/*
 * Carries a button's title, url and optional tracking parameters and writes them to a Parcel. The
 * two strings go first, then a 0/1 flag and, if it is 1, the tracking parameters. The creator
 * reads them back in this same order.
 */
package app.vendorreviews

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams

data class VendorReviewsLayerButton(
    val title: String?,
    val url: String?,
    val trackingParams: TrackingParams?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(url)
        if (trackingParams == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            trackingParams.writeToParcel(parcel, flags)
        }
    }

    class VendorReviewsLayerButtonCreator : Parcelable.Creator<VendorReviewsLayerButton> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            VendorReviewsLayerButton(
                readString(),
                readString(),
                if (readInt() == 0) null else parcelableCreator<TrackingParams>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<VendorReviewsLayerButton?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VendorReviewsLayerButton> =
            VendorReviewsLayerButtonCreator()
    }

}
