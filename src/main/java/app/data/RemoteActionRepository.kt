/*
 * Implements ActionRepository by forwarding each action straight to the remote data source.
 */
package app.data

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import w60.RemoteDataSource
import z60.ActionRepository

class RemoteActionRepository(
    private val remoteDS: RemoteDataSource
) : ActionRepository {

    /**
     * The Single and its Result come back unchanged, with no mapping or error handling here.
     */
    override fun sendAction(action: String): Single<Result<Boolean, CustomError>> {
        return remoteDS.sendAction(action)
    }
}
