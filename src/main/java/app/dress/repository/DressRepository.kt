package app.dress.repository

import dresses.model.Dresses
import common.source.ValueSource

/**
 * Dress data is exposed only through the ValueSource contract.
 */
interface DressRepository : ValueSource<Dresses>
