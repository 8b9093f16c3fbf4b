/*
 * Describes a display rule for a single-choice survey point, with JSON field names given to Moshi
 * and a hand-written Parcelable form. writeToParcel emits the point id, the answer type name, the
 * group operator name, the group count and then each SingleChoiceDisplayLogicGroup.
 * Creator.createFromParcel reads the same sequence back and rebuilds the list through
 * SingleChoiceDisplayLogicGroup.CREATOR. Any field added here must be written and read at the same
 * position in both methods.
 */
package com.talsano.surveys.entities.survey.surveyLogic.display

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.talsano.surveys.entities.survey.SurveyAnswerType
import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator

data class SingleChoiceDisplayLogic(
    @Json(name = "point_id") override val pointId: Long,
    @Json(name = "answer_type") override val answerType: SurveyAnswerType,
    @Json(name = "group_operator") override val groupOperator: SurveyLogicOperator,
    @Json(name = "groups") val groups: List<SingleChoiceDisplayLogicGroup>
) : DisplayLogic() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SingleChoiceDisplayLogic> = Creator()
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(pointId)
        dest.writeString(answerType.name)
        dest.writeString(groupOperator.name)
        dest.writeInt(groups.size)
        groups.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    class Creator : Parcelable.Creator<SingleChoiceDisplayLogic> {
        override fun createFromParcel(parcel: Parcel): SingleChoiceDisplayLogic {
            val pointId = parcel.readLong()
            // !! throws if the string read is null, and valueOf throws if it no longer names a
            // constant, so a bad parcel fails here instead of yielding a partial object.
            val answerType = SurveyAnswerType.valueOf(parcel.readString()!!)
            val groupOperator = SurveyLogicOperator.valueOf(parcel.readString()!!)
            val groupsSize = parcel.readInt()
            // The list is presized to the count just read. A count of 0 skips the loop and gives
            // an empty group list.
            val groups = ArrayList<SingleChoiceDisplayLogicGroup>(groupsSize)
            (0 until groupsSize).forEach { _ ->
                groups.add(SingleChoiceDisplayLogicGroup.CREATOR.createFromParcel(parcel))
            }
            return SingleChoiceDisplayLogic(pointId, answerType, groupOperator, groups)
        }

        override fun newArray(size: Int): Array<SingleChoiceDisplayLogic?> {
            return arrayOfNulls(size)
        }
    }
}
