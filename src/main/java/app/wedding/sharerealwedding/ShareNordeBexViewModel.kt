package app.wedding.sharerealwedding

import nordebex.ShareNordeBexEntity
import app.viewmodel.state.StatefulViewModel

interface ShareNordeBexViewModel : StatefulViewModel<ShareNordeBexEntity> {
  /**
   * Requests the share entity; the outcome is posted to the view model's live data.
   */
  fun get()
}
