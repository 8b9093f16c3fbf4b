/*
 * Declares the dress repository as a value source of dress entities.
 */
package app.dress.repository

import dresses.model.DressesEntity
import common.source.ValueSource

interface DressRepository : ValueSource<DressesEntity>
