package app.galtarel

import net.wellavik.data.network.models.homescreen.ElnoRiaData

/**
 * Missing source values become empty strings, never null.
 */
fun ElnoRiaData.toEntity(): ElnoRiaEntity =
    ElnoRiaEntity(
        title = this.title.orEmpty(),
        subtitle = this.subtitle.orEmpty(),
        buttonTitle = this.buttonTitle.orEmpty(),
        imageUrl = this.imageUrl.orEmpty()
    )
