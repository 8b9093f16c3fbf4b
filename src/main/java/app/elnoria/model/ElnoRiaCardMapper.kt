package app.elnoria.model

import app.galtarel.ElnoRiaEntity

/**
 * Only the text fields are copied. imageUrl and onButtonClick stay null in the result.
 */
fun ElnoRiaEntity.toElnoRiaCard(): ElnoRiaCard {
    return ElnoRiaCard(
        title= this.title,
        subtitle = this.subtitle,
        buttonTitle = this.buttonTitle
    )

}
