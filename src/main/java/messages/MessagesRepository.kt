package messages

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass
import vendor2.ProviderRepository

/** The vendor messages tab's groups, read through the vendors' repository (`directory/messages`). */
interface MessagesRepository {
    fun <T : Any> get(type: KClass<T>): Single<Result<T, CustomError>>
}

class MessagesRepositoryImpl(private val providerRepository: ProviderRepository) : MessagesRepository, Converter {
    override fun <T : Any> get(type: KClass<T>): Single<Result<T, CustomError>> =
        providerRepository.getMessages().map { result ->
            when (result) {
                is Success -> try {
                    Success(result.value.convert(type))
                } catch (e: Exception) {
                    Failure(Unexpected(cause = e))
                }
                is Failure -> result
            }
        }
}

