package guestevent.data

import com.bravatec.android.lib.base.interfaces.Converter
import guest.repository.GuestRepository

/**
 * Pairs the GuestEventDataSource contract with Converter over a GuestRepository.
 */
class GuestEventDataSourceImpl(
    private val guestRepository: GuestRepository
) : GuestEventDataSource, Converter
