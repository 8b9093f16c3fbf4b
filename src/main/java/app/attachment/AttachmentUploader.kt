package app.attachment

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Progression
import com.bravatec.android.lib.base.classes.Result
import java.io.File
import p20.d_2
import t00.n_2

interface AttachmentUploader {
    /**
     * Each Result carries either a Progression<T> for conversationId or an ErrorResponse.
     */
    fun <T> upload(
        conversationId: Int,
        attachment: File,
        type: d_2<T>
    ): n_2<Result<Progression<T>, ErrorResponse>>
}
