/*
 * Holds a display rule for a survey point whose answers are checked against ranges. Moshi maps the
 * snake_case JSON keys onto the properties, and the class copies itself into a Parcel by hand.
 * writeToParcel and Creator.createFromParcel must walk the fields in the same order. Each group is
 * written inline through its own writeToParcel and read back through
 * RangeDisplayLogicGroup.CREATOR.
 */
package com.talsano.surveys.entities.survey.surveyLogic.display

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.talsano.surveys.entities.survey.SurveyAnswerType
import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator

data class RangeDisplayLogic(
    @Json(name = "point_id") override val pointId: Long,
    @Json(name = "answer_type") override val answerType: SurveyAnswerType,
    @Json(name = "group_operator") override val groupOperator: SurveyLogicOperator,
    @Json(name = "groups") val groups: List<RangeDisplayLogicGroup>
) : DisplayLogic() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RangeDisplayLogic> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(pointId)
        // Enums are written by name, so the reader's valueOf throws IllegalArgumentException if a
        // constant is renamed between writing and reading.
        dest.writeString(answerType.name)
        dest.writeString(groupOperator.name)
        // The count goes first so the reader knows how many groups follow. For example, two groups
        // write 2, then the first group's fields, then the second's.
        dest.writeInt(groups.size)
        groups.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    class Creator : Parcelable.Creator<RangeDisplayLogic> {
        override fun createFromParcel(parcel: Parcel): RangeDisplayLogic {
            val pointId = parcel.readLong()
            val answerType = SurveyAnswerType.valueOf(parcel.readString()!!)
            val groupOperator = SurveyLogicOperator.valueOf(parcel.readString()!!)
            val groupsSize = parcel.readInt()
            val groups = ArrayList<RangeDisplayLogicGroup>(groupsSize)
            (0 until groupsSize).forEach { _ ->
                groups.add(RangeDisplayLogicGroup.CREATOR.createFromParcel(parcel))
            }
            return RangeDisplayLogic(pointId, answerType, groupOperator, groups)
        }

        override fun newArray(size: Int): Array<RangeDisplayLogic?> {
            return arrayOfNulls(size)
        }
    }
}
