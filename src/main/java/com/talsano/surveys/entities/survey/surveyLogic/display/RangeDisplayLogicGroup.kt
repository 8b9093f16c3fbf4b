/*
 * Pairs a range condition with a list of Long values, taken from the JSON keys condition and value
 * and copied through a Parcel by hand. The writer emits the condition name, the list length and
 * then each Long, and the Creator reads them back in that order.
 */
package com.talsano.surveys.entities.survey.surveyLogic.display

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.talsano.surveys.entities.survey.surveyLogic.range.SurveyLogicRangeCondition

data class RangeDisplayLogicGroup(
    @Json(name = "condition") val condition: SurveyLogicRangeCondition,
    @Json(name = "value") val value: List<Long>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RangeDisplayLogicGroup> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(condition.name)
        // The length prefix tells the reader where the list ends. A value of [3, 7] writes 2, 3, 7
        // after the condition name, and an empty list writes only 0.
        dest.writeInt(value.size)
        value.forEach {
            dest.writeLong(it)
        }
    }

    class Creator : Parcelable.Creator<RangeDisplayLogicGroup> {
        override fun createFromParcel(parcel: Parcel): RangeDisplayLogicGroup {
            val condition = SurveyLogicRangeCondition.valueOf(parcel.readString()!!)
            val valuesSize = parcel.readInt()
            val values = ArrayList<Long>(valuesSize)
            (0 until valuesSize).forEach { _ ->
                values.add(parcel.readLong())
            }
            return RangeDisplayLogicGroup(condition, values)
        }

        override fun newArray(size: Int): Array<RangeDisplayLogicGroup?> {
            return arrayOfNulls(size)
        }
    }
}
