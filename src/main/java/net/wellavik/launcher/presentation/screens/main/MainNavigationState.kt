package net.wellavik.launcher.presentation.screens.main

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.feedback.OneShotEvent

/**
 * What the main screen hands on to the screens of its tabs: the results of the pickers it started
 * and the permissions the user denied.
 */
class MainNavigationState : ViewModel() {
    val pickerResult = MutableLiveData<OneShotEvent<Intent?>>()
    val mediaSummaryResult = MutableLiveData<OneShotEvent<Intent?>>()
    val budgetResult = MutableLiveData<OneShotEvent<Intent?>>()
    val contactsPermissionDenied = MutableLiveData<OneShotEvent<Boolean>>()
    val callPermissionDenied = MutableLiveData<OneShotEvent<Boolean>>()
    val storagePermissionDenied = MutableLiveData<OneShotEvent<Boolean>>()
}
