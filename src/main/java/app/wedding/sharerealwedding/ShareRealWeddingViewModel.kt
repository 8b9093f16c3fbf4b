/*
 * Extends the stateful ViewModel contract with get(), which starts loading the share entity.
 */
package app.wedding.sharerealwedding

import realwedding.ShareRealWeddingEntity
import app.viewmodel.state.StatefulViewModel

interface ShareRealWeddingViewModel : StatefulViewModel<ShareRealWeddingEntity> {
  fun get()
}
