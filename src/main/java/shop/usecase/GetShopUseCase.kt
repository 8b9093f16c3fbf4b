/*
 * Contract that supplies ShopEntity values through the ValueSource interface.
 */
package shop.usecase

import common.source.ValueSource
import home.shop.ShopEntity

interface GetShopUseCase : ValueSource<ShopEntity>
