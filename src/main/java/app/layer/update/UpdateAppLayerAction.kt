/*
 * Implements UpdateAction by passing each invocation on to AppUpdater.dismiss.
 */
package app.layer.update

import app.update.AppUpdater

class UpdateAppLayerAction(private val updateAppLayerRepository: AppUpdater) : UpdateAction {

  override fun invoke() {
    updateAppLayerRepository.dismiss()
  }
}
