package guest.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result

import net.wellavik.core.domain.guest.domain.entities.elnoria.ElnoRiaInfoEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.ElnoRiaInfoInput

import t00.t_2

/**
 * Get, update and delete take no id; update sends a ElnoRiaInfoInput and reports only a
 * Boolean.
 */
interface ElnoRiaRepository {
    fun getElnoRiaInfo(): t_2<Result<ElnoRiaInfoEntity, CustomError>>

    fun updateElnoRiaInfo(input: ElnoRiaInfoInput): t_2<Result<Boolean, CustomError>>

    fun deleteElnoRiaInfo(): t_2<Result<Boolean, CustomError>>
}
