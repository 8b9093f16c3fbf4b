/*
 * Inflates the countdown layout into itself at construction and binds it to the
 * HomeScreenViewModel passed to setViewModel.
 */
package net.wellavik.launcher.presentation.homescreen.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import databinding.CountdownBinding
import app.countdown.HomeScreenViewModel

class Countdown(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    val binding: CountdownBinding =
        CountdownBinding.inflate(LayoutInflater.from(context), this, true)

    fun setViewModel(homeScreenViewModel: HomeScreenViewModel) {
        binding.viewModel = homeScreenViewModel
        // Data binding needs a lifecycle owner to observe LiveData; when neither check below
        // matches, no owner is set and such values are not observed.
        if (context is AppCompatActivity) {
            binding.lifecycleOwner = (context as AppCompatActivity)
        } else if ((context as? ContextThemeWrapper)?.baseContext is AppCompatActivity) {
            // The view's context may be a themed wrapper around the activity
            binding.lifecycleOwner = ((context as ContextThemeWrapper).baseContext as AppCompatActivity)
        }
    }
}
