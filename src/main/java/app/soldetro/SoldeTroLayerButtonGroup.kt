package app.soldetro

import android.os.Parcel
import android.os.Parcelable

data class SoldeTroLayerButtonGroup(
    val main: SoldeTroLayerButton?,
    val close: SoldeTroLayerButton?
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Each button gets its own 0/1 presence flag, main before close. Two null buttons write just
     * 0, 0; main alone writes 1, main, 0.
     */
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

    class SoldeTroLayerButtonGroupCreator :
        Parcelable.Creator<SoldeTroLayerButtonGroup> {
        /**
         * Flags are read in the order they were written: first main, then close. Swapping them
         * would read each button's data into the other.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            SoldeTroLayerButtonGroup(
                if (readInt() == 0) null else SoldeTroLayerButton.CREATOR.createFromParcel(
                    parcel
                ),
                if (readInt() == 0) null else SoldeTroLayerButton.CREATOR.createFromParcel(
                    parcel
                )
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<SoldeTroLayerButtonGroup?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SoldeTroLayerButtonGroup> =
            SoldeTroLayerButtonGroupCreator()
    }

}
