package weltanix.data

import com.bravatec.android.lib.base.interfaces.Converter
import guest.repository.GuestRepository

/**
 * Pairs the WeltaNixDataSource contract with Converter over a GuestRepository.
 */
class WeltaNixDataSourceImpl(
    private val guestRepository: GuestRepository
) : WeltaNixDataSource, Converter
