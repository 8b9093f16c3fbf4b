/*
 * Registers an activity result contract with the registry of the current
 * LocalActivityResultRegistryOwner and returns a remembered ManagedLauncher built over a holder. A
 * DisposableEffect puts the new launcher into the holder and returns a LauncherDisposable, which
 * unregisters it when the registry, key or contract changes or the call leaves composition. It
 * throws IllegalStateException when no owner is provided.
 */
package app.activitylauncher

import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable

@Composable
fun <I : Any, O : Any> rememberLauncherForActivityResult(
    contract: ActivityResultContract<I, O>,
    onResult: (O) -> Unit,
) = rememberUpdatedState(contract).let { updatedContract ->
    rememberUpdatedState(onResult).let { updatedResult ->
        rememberSaveable(init = RandomUuidProvider.instance).let { key ->
            LocalActivityResultRegistryOwner.current?.activityResultRegistry
                ?.let { activityResultRegistry ->
                    remember { ActivityLauncherHolder<I>() }.let { holder ->
                        remember { ManagedLauncher(holder, updatedContract) }.also { managedLauncher ->
                            DisposableEffect(activityResultRegistry, key, contract) {
                                holder.setLauncher(
                                    activityResultRegistry.register(key, contract) { result ->
                                        updatedResult.value.invoke(result)
                                    },
                                )
                                LauncherDisposable(holder)
                            }
                        }
                    }
                } ?: throw IllegalStateException(
                "No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner",
            )
        }
    }
}
