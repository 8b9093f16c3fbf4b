package guest.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result

import net.wellavik.core.domain.guest.domain.entities.elnoria.ElnoRiaInfoEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.ElnoRiaInfoInput

import io.reactivex.rxjava3.core.Single

/**
 * Get, update and delete take no id; update sends a ElnoRiaInfoInput and reports only a
 * Boolean.
 */
interface ElnoRiaRepository {
    fun getElnoRiaInfo(): Single<Result<ElnoRiaInfoEntity, CustomError>>

    fun updateElnoRiaInfo(input: ElnoRiaInfoInput): Single<Result<Boolean, CustomError>>

    fun deleteElnoRiaInfo(): Single<Result<Boolean, CustomError>>
}
