package guest.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result

import java.io.File

import net.wellavik.core.domain.guest.domain.entities.common.UrlEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationInfoInput
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationMessageInput
import net.wellavik.core.domain.guest.domain.entities.invitations.InvitationInfoEntity

import t00.t_2

/**
 * No method here takes an id.
 */
interface InvitationRepository {
    fun getInvitationInfo(): t_2<Result<InvitationInfoEntity, CustomError>>

    fun updateInvitationInfo(input: InvitationInfoInput): t_2<Result<Boolean, CustomError>>

    /**
     * Takes a local File and yields a UrlEntity rather than a Boolean.
     */
    fun uploadInvitationImage(imageFile: File): t_2<Result<UrlEntity, CustomError>>

    fun sendInvitationMessage(input: InvitationMessageInput): t_2<Result<Boolean, CustomError>>
}
