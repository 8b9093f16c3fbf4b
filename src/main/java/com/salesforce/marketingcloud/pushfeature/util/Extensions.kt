package com.salesforce.marketingcloud.pushfeature.util

import android.os.Parcel
import android.os.Parcelable

/**
 * Write the [Parcelable] to a byte array
 *
 * @return the [Parcelable] as a byte array
 */
internal fun Parcelable.pack(): ByteArray {
    // The parcel is recycled in the finally block, so it goes back to the pool even if
    // writeToParcel throws; marshall returns its bytes before that happens.
    val parcel = Parcel.obtain()
    return try {
        writeToParcel(parcel, 0)
        parcel.marshall()
    } finally {
        parcel.recycle()
    }
}

/**
 * Unmarshall a [ByteArray] to a [Parcelable]
 *
 * @param creator the creator for the [Parcelable] type, typically from
 * [Parcelable.Creator]
 *
 * @receiver the byte array to unmarshall to a [Parcelable]
 */
fun <T> ByteArray.unpack(creator: Parcelable.Creator<T>): T {
    val parcel = Parcel.obtain()
    return try {
        parcel.unmarshall(this, 0, size)
        // unmarshall leaves the read position at the end of the data, so it is rewound; otherwise
        // the creator would read from the end.
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel)
    } finally {
        parcel.recycle()
    }
}
