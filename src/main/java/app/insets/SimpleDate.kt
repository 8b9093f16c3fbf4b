/*
 * Represents a calendar date with a 1-based month and converts it to and from java.util.Calendar.
 * It is passed between Android components as a Parcelable, and equality and hashing use year,
 * month and day.
 */
package app.insets

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar

class SimpleDate(val year: Int, val month: Int, val day: Int) : Parcelable {

    /**
     * Starts from the current instant in the default time zone and overwrites the time and date
     * fields. With Calendar's default leniency, out-of-range values roll over, so month 2, day 30
     * of 2023 yields March 2.
     */
    fun toCalendar(): Calendar = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        set(Calendar.YEAR, year)
        set(Calendar.MONTH, month - 1)
        set(Calendar.DAY_OF_MONTH, day)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimpleDate) return false

        if (year != other.year) return false
        if (month != other.month) return false
        if (day != other.day) return false

        return true
    }

    override fun hashCode(): Int {
        var result = year
        result = 31 * result + month
        result = 31 * result + day
        return result
    }

    override fun toString(): String {
        return "TalsanoLocalDate(year=$year, month=$month, day=$day)"
    }

    /**
     * Field order here must match the reads in createFromParcel: year, month, day.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(year)
        dest.writeInt(month)
        dest.writeInt(day)
    }

    companion object Factory {
        @JvmField val CREATOR: Parcelable.Creator<SimpleDate> = object : Parcelable.Creator<SimpleDate> {
            override fun createFromParcel(parcel: Parcel): SimpleDate {
                // Arguments are evaluated left to right, so the three reads line up with the write
                // order.
                return SimpleDate(parcel.readInt(), parcel.readInt(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<SimpleDate?> {
                return arrayOfNulls(size)
            }
        }

        fun fromCalendar(calendar: Calendar): SimpleDate {
            return SimpleDate(
                    year = calendar.get(Calendar.YEAR),
                    month = calendar.get(Calendar.MONTH) + 1, // calendar.get(Calendar.MONTH) returns month in range [0, 11]
                    day = calendar.get(Calendar.DAY_OF_MONTH),
            )
        }
    }
}
