package app.soldetro

import android.os.Parcel
import android.os.Parcelable
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams
import net.wellavik.launcher.presentation.vendorreviewslayer.model.SoldeTroLayerHiredVendor

data class SoldeTroLayer(
    val vendorsTitle: String?,
    val vendors: List<SoldeTroLayerHiredVendor>?,
    val title: String?,
    val subtitle: String?,
    val buttons: SoldeTroLayerButtonGroup?,
    val trackingParams: TrackingParams?
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Parcel stores no field names, so this write order and its 0/1 flags must match
     * createFromParcel exactly. A mismatch shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vendorsTitle)
        // The nullable list is written as flag 0 alone, or as flag 1, then the size, then each
        // item. For example, two vendors write 1, 2, vendor, vendor.
        if (vendors == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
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

    class SoldeTroLayerCreator : Parcelable.Creator<SoldeTroLayer> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            SoldeTroLayer(
                readString(),
                if (readInt() == 0) {
                    null
                } else {
                    // The size was written right after the flag, so an empty list reads back as
                    // empty, not null.
                    val vendorsSize = readInt()
                    val vendors = ArrayList<SoldeTroLayerHiredVendor>(vendorsSize)
                    repeat(vendorsSize) {
                        vendors.add(SoldeTroLayerHiredVendor.CREATOR.createFromParcel(parcel))
                    }
                    vendors
                },
                readString(),
                readString(),
                if (readInt() == 0) {
                    null
                } else {
                    SoldeTroLayerButtonGroup.CREATOR.createFromParcel(parcel)
                },
                if (readInt() == 0) null else kotlinx.parcelize.parcelableCreator<TrackingParams>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<SoldeTroLayer?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SoldeTroLayer> = SoldeTroLayerCreator()
    }

}
