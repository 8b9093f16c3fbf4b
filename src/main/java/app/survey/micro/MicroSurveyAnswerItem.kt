/*
 * Holds one answer option of a micro survey, together with its selection and comment state, and
 * can be written to and rebuilt from a Parcel. writeToParcel and createFromParcel must keep the
 * same field order. equals and hashCode cover all eight fields, including the mutable comment and
 * isSelected.
 */
package app.survey.micro

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.survey.answers.StringResources

class MicroSurveyAnswerItem(
    val id: Long,
    val title: String,
    val isCommentAvailable: Boolean,
    private val isCommentMandatory: Boolean,
    val commentLabel: String,
    val commentHint: String,
    var comment: String,
    var isSelected: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(id)
        writeString(title)
        // Booleans are written as 1 or 0 and read back with any non-zero value meaning true.
        writeInt(if (isCommentAvailable) 1 else 0)
        writeInt(if (isCommentMandatory) 1 else 0)
        writeString(commentLabel)
        writeString(commentHint)
        writeString(comment)
        writeInt(if (isSelected) 1 else 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MicroSurveyAnswerItem

        if (id != other.id) return false
        if (isCommentAvailable != other.isCommentAvailable) return false
        if (isCommentMandatory != other.isCommentMandatory) return false
        if (isSelected != other.isSelected) return false
        if (title != other.title) return false
        if (commentLabel != other.commentLabel) return false
        if (commentHint != other.commentHint) return false
        if (comment != other.comment) return false

        return true
    }

    /**
     * Changing comment or isSelected changes this hash, so an item must not be mutated while it is
     * a key in a hash-based set or map.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + isCommentAvailable.hashCode()
        result = 31 * result + isCommentMandatory.hashCode()
        result = 31 * result + isSelected.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + commentLabel.hashCode()
        result = 31 * result + commentHint.hashCode()
        result = 31 * result + comment.hashCode()
        return result
    }

    fun getContentDescription(context: Context): String? {
        // Example: a selected item whose comment is available and mandatory, with a blank label,
        // returns the formatted required-comment text with its title, while a label of "Why?"
        // returns null.
        if (isSelected && isCommentAvailable && isCommentMandatory) {
            if (commentLabel.isBlank()) {
                return context.getString(StringResources.COMMENT_REQUIRED_FORMAT, title)
            }
        }
        return null
    }

    /**
     * Named CREATOR so the Parcelable framework can find it; it reads a long, a string, two ints,
     * three strings and an int, mirroring writeToParcel.
     */
    companion object CREATOR : Parcelable.Creator<MicroSurveyAnswerItem> {
        override fun createFromParcel(parcel: Parcel): MicroSurveyAnswerItem = with(parcel) {
            // Because of the !! assertions, a null string in the parcel throws here.
            MicroSurveyAnswerItem(
                readLong(),
                readString()!!,
                readInt() != 0,
                readInt() != 0,
                readString()!!,
                readString()!!,
                readString()!!,
                readInt() != 0
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<MicroSurveyAnswerItem?> = arrayOfNulls(size)
    }
}
