/*
 * Declares a suspending file upload that returns its result as a caller-requested type.
 */
package core.webimage

import java.io.File
import kotlin.reflect.KClass

interface UploadWebImageUseCase {

    suspend operator fun <T : Any> invoke(file: File, type: String, id: String, typeClass: KClass<T>): T
}
