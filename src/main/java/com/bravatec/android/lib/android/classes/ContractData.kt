/*
 * Holds, for one PermissionsManager.Tag, the permissions to request, optional callbacks for
 * granted, denied and permanently denied results, and a mutable launcher that defaults to null.
 */
package com.bravatec.android.lib.android.classes

import androidx.activity.result.ActivityResultLauncher
import com.bravatec.android.lib.android.managers.PermissionsManager

class ContractData(
    val tag: PermissionsManager.Tag,
    val isGrantedCallback: (() -> Unit)? = null,
    val isDeniedCallback: (() -> Unit)? = null,
    val isPermanentDeniedCallback: (() -> Unit)? = null,
    val permissions: Array<String>,
    var contract: ActivityResultLauncher<Array<String>>? = null
)
