package app.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Sealed, so a when over ServiceError needs no else branch.
 */
sealed class ServiceError : ErrorResponse() {
    /** Error no especificado, ocurrió algo inesperado
     * @param cause - Error original, en un mapeo desde capa de datos, indicaria el fallo original de la capa de datos
     * */
    data class NotUnlinked(override val cause: Throwable?) : ServiceError()

}
