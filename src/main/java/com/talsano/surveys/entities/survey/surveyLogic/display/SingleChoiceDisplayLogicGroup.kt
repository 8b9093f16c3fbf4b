/*
 * Pairs a single-choice condition with a list of Long values. Moshi fills both from JSON, and the
 * class copies them into and out of a Parcel. Both directions use the same layout: condition name,
 * value count, then the values in list order.
 */
package com.talsano.surveys.entities.survey.surveyLogic.display

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.talsano.surveys.entities.survey.surveyLogic.single.SurveyLogicSingleCondition

data class SingleChoiceDisplayLogicGroup(
    @Json(name = "condition") val condition: SurveyLogicSingleCondition,
    @Json(name = "value") val value: List<Long>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SingleChoiceDisplayLogicGroup> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The condition is stored by its enum name and later restored with valueOf, which throws
        // for an unknown name.
        dest.writeString(condition.name)
        dest.writeInt(value.size)
        value.forEach {
            dest.writeLong(it)
        }
    }

    class Creator : Parcelable.Creator<SingleChoiceDisplayLogicGroup> {
        override fun createFromParcel(parcel: Parcel): SingleChoiceDisplayLogicGroup {
            val condition = SurveyLogicSingleCondition.valueOf(parcel.readString()!!)
            val valuesSize = parcel.readInt()
            // The list is presized to the count just read. With a count of 0 the loop body never
            // runs and the group gets an empty list.
            val values = ArrayList<Long>(valuesSize)
            (0 until valuesSize).forEach { _ ->
                values.add(parcel.readLong())
            }
            return SingleChoiceDisplayLogicGroup(condition, values)
        }

        override fun newArray(size: Int): Array<SingleChoiceDisplayLogicGroup?> {
            return arrayOfNulls(size)
        }
    }
}
