/*
 * Fetches the more menu over HTTP through a lazily created service and turns the wrapped answer
 * into a RemoteMoreMenuEntity. getMoreMenu passes the service's value through checkInternet and
 * unwraps it as a LegacyResult. It throws Unexpected when no entity comes back.
 */
package app.remote.user

import api.MoreMenuService
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.extensions.toInt
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.http_client.client.HttpClient
import net.wellavik.core.core_domain_user.data.entities.moremenu.RemoteMoreMenuEntity
import net.wellavik.planner.lib.legacy.entities.LegacyResult

class MoreMenuRemoteSource(
    private val httpClient: HttpClient,
    private val baseUrl: String,
    private val isInternetAvailable: () -> Boolean
) : Converter, MoreMenuDataSource {

    /**
     * Built on first use from httpClient and baseUrl, then reused for every later call.
     */
    private val service: MoreMenuService by lazy {
        httpClient.create(MoreMenuService::class.java, baseUrl)
    }

    override suspend fun getMoreMenu(
        nativeHomeScreen: Boolean
    ): RemoteMoreMenuEntity? {
        val remoteObservable = service.getMoreMenu(nativeHomeScreen.toInt)
        val legacyResult = checkInternet(remoteObservable) as LegacyResult<*>
        // A null result throws Unexpected, whose message joins the error code and text. For
        // example, code 500 and text "Server" give "500: Server", and a missing error gives "null:
        // null".
        val moreMenuEntity = legacyResult.result as RemoteMoreMenuEntity?
        return moreMenuEntity ?: throw Unexpected(
            cause = Throwable(
                message = "${legacyResult.error?.code}: ${legacyResult.error?.message}"
            )
        )
    }

    // Passes the value through only when a connection is available, otherwise throws NoInternet.
    private fun <T> checkInternet(value: T): T {
        return if (isInternetAvailable.invoke()) {
            value
        } else {
            throw NoInternet()
        }
    }
}
