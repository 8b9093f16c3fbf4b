/*
 * Holds one selectable answer with an optional comment, exposes Java-style getters and setters,
 * and makes the item Parcelable. Only comment and isSelected can change after construction. equals
 * and hashCode cover all seven fields. writeToParcel and CREATOR must keep the same field order so
 * that a parceled item comes back equal to the one written.
 */
package talsano.multiple

import android.os.Parcel
import android.os.Parcelable

class MultipleAnswerItem(
    private val id: Long,
    private val title: String,
    private val isCommentAvailable: Boolean,
    private val commentLabel: String,
    private val commentHint: String,
    private var comment: String,
    private var isSelected: Boolean
) : Parcelable {

    fun getId(): Long = id
    fun getTitle(): String = title
    fun isCommentAvailable(): Boolean = isCommentAvailable
    fun getCommentLabel(): String = commentLabel
    fun getCommentHint(): String = commentHint
    fun getComment(): String = comment
    fun isSelected(): Boolean = isSelected

    fun setComment(comment: String) {
        this.comment = comment
    }

    fun setSelected(selected: Boolean) {
        isSelected = selected
    }

    /**
     * Value equality covers every field, including the mutable comment and selection, so two items
     * with the same id differ once one of them is selected.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as MultipleAnswerItem

        if (id != other.id) return false
        if (title != other.title) return false
        if (isCommentAvailable != other.isCommentAvailable) return false
        if (commentLabel != other.commentLabel) return false
        if (commentHint != other.commentHint) return false
        if (comment != other.comment) return false
        if (isSelected != other.isSelected) return false

        return true
    }

    /**
     * Includes the mutable fields, so an item whose comment or selection changes while stored in a
     * HashSet or as a HashMap key hashes to a different bucket.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + isCommentAvailable.hashCode()
        result = 31 * result + commentLabel.hashCode()
        result = 31 * result + commentHint.hashCode()
        result = 31 * result + comment.hashCode()
        result = 31 * result + isSelected.hashCode()
        return result
    }

    /**
     * Zero because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        // Booleans are written as 1 or 0; createFromParcel treats any nonzero int as true.
        dest.writeInt(if (isCommentAvailable) 1 else 0)
        dest.writeString(commentLabel)
        dest.writeString(commentHint)
        dest.writeString(comment)
        dest.writeInt(if (isSelected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MultipleAnswerItem> {
            override fun createFromParcel(parcel: Parcel): MultipleAnswerItem {
                return MultipleAnswerItem(
                    id = parcel.readLong(),
                    title = parcel.readString()!!,
                    isCommentAvailable = parcel.readInt() != 0,
                    commentLabel = parcel.readString()!!,
                    commentHint = parcel.readString()!!,
                    comment = parcel.readString()!!,
                    isSelected = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<MultipleAnswerItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
