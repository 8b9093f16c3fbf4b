/*
 * Holds the data for a vendor reviews layer and writes it to and reads it from an Android Parcel
 * by hand. writeToParcel and the nested creator must follow the same field order. Strings are
 * written directly, and each nullable object or list is preceded by an int flag: 0 for null, 1 for
 * present. The vendor list also writes its size before its items. The companion exposes the
 * creator as CREATOR for the Android framework.
 */
package app.vendorreviews

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams
import net.wellavik.launcher.presentation.vendorreviewslayer.model.VendorReviewsLayerHiredVendor

data class VendorReviewsLayer(
    val vendorsTitle: String?,
    val vendors: List<VendorReviewsLayerHiredVendor>?,
    val title: String?,
    val subtitle: String?,
    val buttons: VendorReviewsLayerButtonGroup?,
    val trackingParams: TrackingParams?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vendorsTitle)
        if (vendors == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Example: two vendors write 1, then 2, then each vendor's fields in list order.
            parcel.writeInt(vendors.size)
            vendors.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(title)
        parcel.writeString(subtitle)
        if (buttons == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            buttons.writeToParcel(parcel, flags)
        }
        if (trackingParams == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            trackingParams.writeToParcel(parcel, flags)
        }
    }

    class VendorReviewsLayerCreator : Parcelable.Creator<VendorReviewsLayer> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            VendorReviewsLayer(
                readString(),
                if (readInt() == 0) {
                    null
                } else {
                    // Reads the count written after the presence flag, so the list is presized and
                    // exactly that many vendors are consumed.
                    val vendorsSize = readInt()
                    val vendors = ArrayList<VendorReviewsLayerHiredVendor>(vendorsSize)
                    repeat(vendorsSize) {
                        vendors.add(VendorReviewsLayerHiredVendor.CREATOR.createFromParcel(parcel))
                    }
                    vendors
                },
                readString(),
                readString(),
                if (readInt() == 0) {
                    null
                } else {
                    VendorReviewsLayerButtonGroup.CREATOR.createFromParcel(parcel)
                },
                if (readInt() == 0) null else parcelableCreator<TrackingParams>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<VendorReviewsLayer?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VendorReviewsLayer> = VendorReviewsLayerCreator()
    }

}
