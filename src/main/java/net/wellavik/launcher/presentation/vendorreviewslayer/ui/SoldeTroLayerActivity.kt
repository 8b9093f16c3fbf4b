/*
 * Shows the vendor reviews layer full-screen in Compose from a VendorReviewsLayer read out of the
 * launching intent, and reports the user's choice back to the caller. The input arguments and the
 * tracking scripts pulled from them are computed lazily on first use and then cached for the
 * activity's life. Each exit path runs a tracking script through AnalyticsUtils before finishing.
 * Opening a url returns it with result code 1 or 2, while close and back finish without setting a
 * result.
 */
package net.wellavik.launcher.presentation.vendorreviewslayer.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.bravatec.android.lib.android.extensions.isTiramisuOrGreater
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import designsystem.R
import org.koin.android.ext.android.inject
import app.vendorreviews.VendorReviewsLayer
import reviews.buttons.VendorReviewsScreen

class SoldeTroLayerActivity : ComponentActivity() {

	val analyticsUtils: AnalyticsUtils by inject()

	/**
	 * Picks the typed getParcelable on Tiramisu and later and the deprecated untyped one before
	 * it; yields null when the intent has no extras or no entry under the key.
	 */
	private val inputArguments: VendorReviewsLayer? by lazy {
		if (isTiramisuOrGreater()) {
			intent?.extras?.getParcelable(
				VENDOR_REVIEWS_LAYER_INPUT_ARGUMENTS_KEY,
				VendorReviewsLayer::class.java
			)
		} else {
			@Suppress("DEPRECATION")
			intent?.extras?.getParcelable(VENDOR_REVIEWS_LAYER_INPUT_ARGUMENTS_KEY)
		}
	}

	private val isVendorListEmpty: Boolean by lazy {
		inputArguments?.vendors.isNullOrEmpty()
	}

	private val showJavascript: String? by lazy {
		inputArguments?.trackingParams?.show?.javascript
	}

	private val clickJavascript: String? by lazy {
		inputArguments
			?.buttons
			?.close
			?.trackingParams
			?.click
			?.javascript
	}

	private val secondaryClickJavascript: String? by lazy {
		inputArguments
			?.buttons
			?.main
			?.trackingParams
			?.click
			?.javascript
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContent { setContentLayer() }
		onBackPressedDispatcher.addCallback { onBackPressedCallback() }
	}

	@Composable
	private fun setContentLayer() {
		Surface(
			modifier = Modifier.fillMaxSize(),
			color = colorResource(R.color.layer_background),
		) {
			VendorReviewsContent()
		}
	}

	@Composable
	private fun VendorReviewsContent() {
		// Without input arguments the surface stays empty and the activity remains open; the show
		// script is not tracked.
		val vendorsData = inputArguments ?: return
		// Once per entry into composition, not on every recomposition.
		LaunchedEffect(Unit) { showJavascript?.let(::trackWebViewJavascript) }

		VendorReviewsScreen(
			data = vendorsData,
			isVendorListEmpty = isVendorListEmpty,
			onOpenUrlWithResult = ::onOpenUrlWithResult,
			onOpenUrl = ::onOpenUrl,
			onCloseRequested = ::onCloseRequested,
		)
	}

	private fun onCloseRequested() {
		finishWithJavascript()
	}

	private fun onOpenUrlWithResult(url: String, javascript: String?) {
		if (javascript != null) trackWebViewJavascript(javascript)
		// Result code 2 marks a url opened with its own optional tracking script, distinct from
		// code 1, which onOpenUrl sends after tracking the main button's click script.
		setResultAndFinish(2, url)
	}

	private fun onOpenUrl(url: String) {
		secondaryClickJavascript?.let(::trackWebViewJavascript)
		setResultAndFinish(1, url)
	}

	private fun onBackPressedCallback() {
		finishWithJavascript()
	}

	/**
	 * Shared by the close button and the back press; setResult is never called here, so the caller
	 * gets the default canceled result.
	 */
	private fun finishWithJavascript() {
		clickJavascript?.let { trackWebViewJavascript(it) }
		finish()
	}

	// Hands the chosen url back to the caller under the given result code.
	private fun setResultAndFinish(result: Int, url: String) {
		val intent = Intent()
		setResult(
			result,
			intent.putExtras(
				Bundle().apply { putString(VENDOR_REVIEWS_LAYER_OUTPUT_ARGUMENTS_KEY, url) }
			)
		)
		finish()
	}

	private fun trackWebViewJavascript(javascript: String) {
		analyticsUtils.trackInWebView(javascript)
	}

	companion object {
		private const val VENDOR_REVIEWS_LAYER_INPUT_ARGUMENTS_KEY = "soldeTroLayerInputArguments"
		private const val VENDOR_REVIEWS_LAYER_OUTPUT_ARGUMENTS_KEY = "soldeTroLayerOutputArguments"
	}

}
