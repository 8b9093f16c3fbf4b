/*
 * Marker interface extending BaseViewModel, adding no members.
 */
package app.editprofile2

import viewmodel.BaseViewModel

interface EditProfileViewModel :
    BaseViewModel {

}
