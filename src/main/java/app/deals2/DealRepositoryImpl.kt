package app.deals2

import net.wellavik.data.network.response.DefaultResponse

import q10.a_2

import service.UserProvider

import t00.s_2
import t00.t_2

class DealRepositoryImpl(
    private val dealsService: UserProvider
): DealRepository {

    /**
     * Created lazily, once per repository instance.
     */
    private val ioScheduler by lazy { ioScheduler() }

    override fun markDealSeen(dealId: Int): t_2<Boolean> {
        return dealsService.markDealSeen(dealId)
            .r(ioScheduler)
            .j(::isSuccess)
    }

    /**
     * Success only when the response's error field is null.
     */
    private fun isSuccess(response: DefaultResponse) = response.error == null

    private fun ioScheduler(): s_2 {
        return a_2.b()
    }
}
