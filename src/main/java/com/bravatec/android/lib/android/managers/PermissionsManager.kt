/*
 * Builds and runs runtime permission requests keyed by Tag instances. preparePermissionsContract
 * must run early on a Fragment or ComponentActivity, because it registers a multiple-permission
 * result contract on each ContractData. checkPermissions then finds the data for a tag and either
 * calls its granted callback at once or launches that contract. Results are routed to the granted,
 * denied or permanently denied callbacks, and the last one is chosen when no rationale is to be
 * shown. getContractData assembles a ContractData whose permanent-denial path first passes snack
 * bar text to a supplied action.
 */
package com.bravatec.android.lib.android.managers

import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.fragment.app.Fragment
import com.bravatec.android.lib.android.classes.ContractData
import com.bravatec.android.lib.android.classes.Simple
import com.bravatec.android.lib.android.classes.SnackBarParams
import com.bravatec.android.lib.android.classes.WithAction
import com.bravatec.android.lib.android.extensions.isTiramisuOrGreater
import com.bravatec.android.lib.android.extensions.observeActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

interface PermissionsManager {

    fun Context.checkPermissions(tag: Tag) {
        // Only the first entry whose tag matches is used, and an unknown tag does nothing.
        permissionContracts.firstOrNull { it.tag == tag }?.let { permissionStatus ->
            if (checkPermission(permissionStatus.permissions)) {
                permissionStatus.isGrantedCallback?.invoke()
            } else {
                // The contract stays null unless preparePermissionsContract ran on a Fragment or
                // ComponentActivity, and then nothing is requested.
                permissionStatus.contract?.launch(permissionStatus.permissions)
            }
        }
    }

    val permissionContracts: List<ContractData>

    /**
     * This method should be called in the corresponding component as early as possible,
     * before it is started.
     */
    fun ActivityResultCaller.preparePermissionsContract(contracts: List<ContractData>) =
        contracts.onEach { permissionStatus ->
            permissionStatus.contract =
                when (this) {
                    is Fragment -> this
                    is ComponentActivity -> this
                    else -> null
                }?.observeActivityResult(RequestMultiplePermissions()) { result ->
                    when {
                        // An empty result map counts as a plain denial.
                        result.isEmpty() -> {
                            permissionStatus.isDeniedCallback?.invoke()
                        }
                        !result.all { it.value } -> {
                            // If any permission is refused, the rationale check decides the
                            // outcome: true leads to plain denial, and false is treated as
                            // permanent denial. For other callers checkRationale returns null, and
                            // then no callback runs.
                            checkRationale(permissionStatus.permissions)
                                ?.run {
                                    if (this) {
                                        permissionStatus.isDeniedCallback?.invoke()
                                    } else {
                                        permissionStatus.isPermanentDeniedCallback?.invoke()
                                    }
                                }
                        }
                        else -> {
                            permissionStatus.isGrantedCallback?.invoke()
                        }
                    }
                }
        }

    /**
     * True only when every permission is granted, so an empty array yields true.
     */
    fun Context.checkPermission(permissions: Array<String>) =
        permissions.all {
            ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
        }

    fun Tag.getContractData(
        permissions: Array<String>,
        isPermanentDeniedCallback: (() -> Unit)? = null,
        isDeniedCallback: (() -> Unit)? = null,
        snackBarParams: SnackBarParams? = null,
        isGrantedCallback: (() -> Unit)? = null,
        isSimpleAction: ((Int) -> Unit)? = null,
        isComplexAction: ((Int) -> Unit)? = null
    ) = ContractData(
        permissions = permissions,
        tag = this,
        isDeniedCallback = isDeniedCallback,
        isPermanentDeniedCallback = {
            snackBarParams?.run {
                // The wrapped callback first hands the snack bar text to the action that matches
                // its kind, then runs the caller's own permanent-denial callback. Without
                // snackBarParams, only the caller's callback runs.
                when (this) {
                    is Simple -> {
                        isSimpleAction?.invoke(text)
                    }
                    is WithAction -> {
                        isComplexAction?.invoke(text)
                    }
                }
            }
            isPermanentDeniedCallback?.invoke()
        },
        isGrantedCallback = isGrantedCallback
    )

    fun ActivityResultCaller.checkRationale(permissions: Array<String>) =
        when (this) {
            is Fragment -> {
                // True when any of the permissions should show a rationale, using this component's
                // own check.
                permissions.any { shouldShowRequestPermissionRationale(it) }
            }
            is ComponentActivity -> {
                permissions.any { shouldShowRequestPermissionRationale(it) }
            }
            else -> null
        }

    companion object {
        /**
         * READ_MEDIA_IMAGES is used when isTiramisuOrGreater holds, otherwise
         * WRITE_EXTERNAL_STORAGE. The choice is made once, on first access.
         */
        val storagePermissionCompat by lazy {
            if (isTiramisuOrGreater()) {
                arrayOf(READ_MEDIA_IMAGES)
            } else {
                arrayOf(WRITE_EXTERNAL_STORAGE)
            }
        }
        val readContactsPermission by lazy {
            arrayOf(READ_CONTACTS)
        }
    }

    /**
     * Tag has no state and no equals override, so tags match only by instance identity. The same
     * Tag object must therefore be used both when building the contract data and when calling
     * checkPermissions.
     */
    class Tag
}
