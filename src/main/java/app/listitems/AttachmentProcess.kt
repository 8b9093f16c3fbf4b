/*
 * Pairs a file with the state of its upload: an optional id, a progress value and a failure flag,
 * from which completion is derived.
 */
package app.listitems

import java.io.File

class AttachmentProcess(val file: File, var upload: Upload) {

    class Upload(
        var id: String? = null,
        val file: File,
        var progress: Int = 0,
        var isFailure: Boolean = false
    ) {
        /**
         * True only when progress is at least 100 and no failure is flagged; progress 100 with
         * isFailure true is not complete.
         */
        val isComplete: Boolean
            get() = progress >= 100 && !isFailure
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttachmentProcess) return false

        if (file != other.file) return false
        // Upload declares no equals of its own, so this compares the two uploads by reference.
        return upload == other.upload
    }

    override fun hashCode(): Int {
        var result = file.hashCode()
        result = 31 * result + upload.hashCode()
        return result
    }

    override fun toString(): String {
        return "AttachmentProcess(file=$file, upload=$upload)"
    }
}
