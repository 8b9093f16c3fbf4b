package guestresources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through StringResources; each points at the app's own R.
 */
object StringResources {
    const val EQ = R.string.EQ
    const val NOT_SELECTED = R.string.NOT_SELECTED
    const val OF = R.string.OF
    const val VALUE_ERROR = R.string.VALUE_ERROR
    const val nameFirstName = R.string.nameFirstName
    const val plannerAddANote = R.string.plannerAddANote
    const val plannerAges = R.string.plannerAges
    const val plannerAgesAdult = R.string.plannerAgesAdult
    const val plannerAgesBaby = R.string.plannerAgesBaby
    const val plannerAgesChildren = R.string.plannerAgesChildren
    const val plannerGenderMan = R.string.plannerGenderMan
    const val plannerGenderWoman = R.string.plannerGenderWoman
    const val plannerGuestRoleSelected = R.string.plannerGuestRoleSelected
    const val plannerGuestRoles = R.string.plannerGuestRoles
    const val plannerWhoPlusOne = R.string.plannerWhoPlusOne
}
