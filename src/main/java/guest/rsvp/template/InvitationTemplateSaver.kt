/*
 * Declares how an invitation template is saved, either as a new template or over an existing
 * template id. Each call returns a Single whose Result holds the saved value, converted to the
 * caller's type T, or an ErrorResponse.
 */
package guest.rsvp.template

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import kotlin.reflect.KClass

import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateInput

import io.reactivex.rxjava3.core.Single

interface InvitationTemplateSaver {
    fun <T : Any> saveInvitationTemplate(
        input: SaveInvitationTemplateInput,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>>

    fun <T : Any> saveInvitationTemplateById(
        templateId: Int,
        input: SaveInvitationTemplateInput,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>>
}
