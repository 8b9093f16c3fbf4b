/*
 * Contract for reading and updating invitation details, uploading an invitation image from a local
 * File and sending an invitation message. Each call delivers one Result through a Single; the
 * upload yields a UrlEntity, while update and send report only a Boolean.
 */
package guest.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result

import java.io.File

import net.wellavik.core.domain.guest.domain.entities.common.UrlEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationInfoInput
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationMessageInput
import net.wellavik.core.domain.guest.domain.entities.invitations.InvitationInfoEntity

import io.reactivex.rxjava3.core.Single

interface InvitationRepository {
    fun getInvitationInfo(): Single<Result<InvitationInfoEntity, CustomError>>

    fun updateInvitationInfo(input: InvitationInfoInput): Single<Result<Boolean, CustomError>>

    fun uploadInvitationImage(imageFile: File): Single<Result<UrlEntity, CustomError>>

    fun sendInvitationMessage(input: InvitationMessageInput): Single<Result<Boolean, CustomError>>
}
