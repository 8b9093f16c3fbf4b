package menus

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.entityedit.EntityEditViewModel
import app.entityedit.EntityEvent
import app.guest.event.WeltaNixService
import app.ui.feedback.OneShotEvent
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.inviteto.FormMenu
import guest.event.usecase.WeltaNixUseCase as MenuRemover
import guest.event.usecase2.WeltaNixUseCase as MenuRenamer

/** Adds, renames and deletes a menu of the event [eventId], as the guest form's menu picker adds one. */
class AddMenuViewModel(
    private val eventId: Int,
    private val createMenu: WeltaNixService,
    private val renameMenu: MenuRenamer,
    private val deleteMenu: MenuRemover
) : ViewModel(), EntityEditViewModel {
    private val disposables = CompositeDisposable()
    override val events = MutableLiveData<OneShotEvent<ViewState>>()

    override fun saveName(entityName: String) =
        run(createMenu.fetchEvent(eventId, entityName, FormMenu::class)) { EntityEvent.EntityAdded(it.id, it.name) }

    override fun updateEntity(entityId: Int, entityName: String) =
        run(renameMenu.fetchEvent(entityId, eventId, entityName, FormMenu::class)) { EntityEvent.EntityUpdated(it.id, it.name) }

    override fun deleteEntity(entityId: Int) =
        run(deleteMenu.fetchGuestMenu(eventId, entityId)) { EntityEvent.EntityRemoved(entityId) }

    private fun <T : Any> run(request: Single<Result<T, ErrorResponse>>, toEvent: (T) -> EntityEvent) {
        events.value = OneShotEvent(ViewState.Loading)
        disposables.add(
            request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { result ->
                events.value = OneShotEvent(
                    when (result) {
                        is Success -> ViewState.Content(toEvent(result.value))
                        is Failure -> ViewState.Error(result.error)
                    }
                )
            }
        )
    }

    public override fun onCleared() {
        disposables.clear()
        super<ViewModel>.onCleared()
    }
}
