/*
 * Contract for a card ViewModel whose get loads a ShopEntity.
 */
package home.shop.card

import home.shop.ShopEntity
import app.viewmodel.state.StatefulViewModel

interface ShopCardViewModel : StatefulViewModel<ShopEntity> {
    fun get()
}
