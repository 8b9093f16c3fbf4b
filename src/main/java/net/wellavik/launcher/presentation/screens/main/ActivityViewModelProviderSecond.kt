package net.wellavik.launcher.presentation.screens.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import appupdate.AppUpdateViewModel
import k31.a_2

class ActivityViewModelProviderSecond(
    private val activity: ComponentActivity,
    private val qualifier: a_2?,
    private val extras: (() -> CreationExtras)?,
    private val parameters: Function0<*>?
) : Function0<AppUpdateViewModel> {
    override fun invoke(): AppUpdateViewModel {
        val viewModelStore = activity.viewModelStore
        // Caller-supplied extras replace the activity's default creation extras entirely rather
        // than being merged; the defaults are used only when no supplier was given.
        val baseCreationExtras = extras.let {
            it?.invoke() ?: activity.defaultViewModelCreationExtras
        }
        val scope = v21.a_2.a(activity)
        // Mask 4 leaves the view model key at its default
        return s31.a_2.c(
            AppUpdateViewModel::class, viewModelStore, null, baseCreationExtras,
            qualifier, scope, parameters, 4, null
        )
    }
}
