/*
 * Shows a screen that asks for fine location permission, with an animated GIF, an allow button
 * that starts the system request and a dismiss button that closes the screen. Request code 2 ties
 * the request to onRequestPermissionsResult, where the grant results are passed to
 * PermissionResultHandler. Each time the screen is created, onCreate also calls
 * markPermissionActivityDate on the injected VendorsLocationManager.
 */
package net.wellavik.launcher.views.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bravatec.android.lib.android.extensions.setLocale
import databinding.ActivityPermissionBinding
import app.vendors.location.VendorsLocationManager
import net.wellavik.launcher.utils.PermissionResultHandler
import org.koin.android.ext.android.inject
import pl.droidsonroids.gif.GifDrawable
import res.DrawableIds
import res.StringResources
import timber.log.Timber

class PermissionActivity : AppCompatActivity() {

    /**
     * Both dependencies are resolved lazily by Koin on first access, not when the activity is
     * constructed.
     */
    private val viewModel: VendorsLocationManager by inject()
    private val permissionChecker: PermissionResultHandler by inject()
    /**
     * Assigned in onCreate; because it is lateinit, setupListeners and showAnimatedImage would
     * throw if they ran before that.
     */
    lateinit var viewBinding: ActivityPermissionBinding

    private fun setupListeners() {
        viewBinding.allowAccess.setOnClickListener { requestLocationPermission() }
        viewBinding.dismiss.setOnClickListener { finish() }
    }

    fun requestLocationPermission() {
        val hasLocationPermission = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // If the permission is already granted, nothing is requested and no callback arrives, so
        // the screen stays open until it is dismissed.
        if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
            // Request code 2 must match the checks in onRequestPermissionsResult and
            // onActivityResult.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                2
            )
        }
    }

    fun showAnimatedImage() {
        // Any failure to load the GIF is only logged, and the image view is left without a
        // drawable.
        try {
            val unwrappedDrawable = GifDrawable(resources, DrawableIds.PERMISSION_ANIMATION)
            viewBinding.gifAnimation.setImageDrawable(unwrappedDrawable)
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    /**
     * This runs before onCreate: the locale read from the two string resources is applied to base
     * before super attaches it, so it is set before the layout is inflated.
     */
    override fun attachBaseContext(base: Context) {
        val language: String = base.getString(StringResources.LOCALE_LANGUAGE)
        val country: String = base.getString(StringResources.LOCALE_COUNTRY)
        base.setLocale(language, country)
        super.attachBaseContext(base)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 2 only, the caller receives RESULT_OK and the screen closes; other
        // codes are left to the super call above.
        if (requestCode == 2) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before setupListeners and showAnimatedImage, because both read
        // it.
        viewBinding = ActivityPermissionBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setupListeners()
        supportActionBar?.hide()
        viewModel.markPermissionActivityDate()
        showAnimatedImage()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == 2) {
            // The grant decision is delegated to PermissionResultHandler, which receives this
            // activity and the raw grant array.
            val hasPermissionBeenGranted = permissionChecker.handlePermissionResult(this, grantResults)
            if (hasPermissionBeenGranted) {
                Toast.makeText(this, getString(StringResources.PERMISSION_DENIED_MESSAGE), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
