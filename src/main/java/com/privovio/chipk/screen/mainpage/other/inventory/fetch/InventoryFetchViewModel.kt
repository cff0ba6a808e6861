/*
 * Keeps a broker import list in a LiveData view state. It merges the available brokers with the
 * stored, encrypted inventory on creation, stores the merged result and publishes it as items.
 * Later calls re-read that stored inventory to refresh the list, or reset one broker's import and
 * re-store it. All state writes happen as copies of the current state, so loading, finished and
 * error states replace one another while the last item list carries over. Suggestions go out
 * separately as one-shot events, and every subscription is tied to a composite that is cleared
 * with the ViewModel.
 */
package com.privovio.chipk.screen.mainpage.other.inventory.fetch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.privovio.chipk.screen.mainpage.other.data.SuggestionEvent
import com.privovio.chipk.screen.mainpage.other.inventory.fetch.fetchstatus.BrokerImportedStatusItem

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import module.LoadingState
import module.SharedPreferencesManager
import module.event.Event
import module.usecase.inventory.BrokerImportedStatus
import module.usecase.inventory.ImportableBrokersUseCase
import module.usecase.inventory.InventoryEncryption
import module.usecase.inventory.UseCaseImportableBroker
import module.usecase.suggestion.SendUsSuggestionUseCase

class InventoryFetchViewModel(
    private val sendUsSuggestionUseCase: SendUsSuggestionUseCase,
    inventoryBrokerUseCase: ImportableBrokersUseCase,
    private val inventoryEncryption: InventoryEncryption
) : ViewModel() {

    /**
     * Created with a default state, so the value is never null; getCurrentState depends on this
     * for its non-null assertion.
     */
    private val _state: MutableLiveData<InventoryFetchViewState> by lazy { MutableLiveData(InventoryFetchViewState()) }

    private val _sendSuggestionEvent = MutableLiveData<Event<SuggestionEvent>>()
    val sendSuggestionEvent: LiveData<Event<SuggestionEvent>> = _sendSuggestionEvent

    /**
     * Set only by the init merge and read by toItems; until that merge runs, items get the
     * fallback colour 0 and empty names and messages.
     */
    private var importableBrokers: List<UseCaseImportableBroker> = emptyList()

    private val disposables = CompositeDisposable()

    init {
        // Combines the two sources once both succeed; if either fails, the error state is shown
        // and nothing is stored.
        Single.zip(
            inventoryBrokerUseCase.getImportableBrokers(),
            inventoryEncryption.getCurrentInventoryAsync()
        ) { useCaseBrokers, brokerImportedStatuses ->
            importableBrokers =
                useCaseBrokers.filter { importableBroker -> importableBroker.isAvailable }

            // Worked case: available brokers A and B, stored statuses A and C. C is dropped, B is
            // appended with a fresh status, and the stored list becomes A, B, keeping the stored
            // order first.
            val newBrokerImportedStatuses = brokerImportedStatuses.toMutableList()

            val newImportableBroker = importableBrokers.filter { importableBroker ->
                brokerImportedStatuses.none { it.brokerId == importableBroker.brokerId }
            }

            val removedBrokerImportedStatuses =
                brokerImportedStatuses.filter { importedStatus ->
                    importableBrokers.none { it.brokerId == importedStatus.brokerId }
                }
            // Removes the first matching entry for each dropped status; duplicates of a broker id
            // in storage each appear in the dropped list, so each is removed in turn.
            removedBrokerImportedStatuses.forEach { brokerImportedStatus ->
                val needRemoveBrokerImportedStatus =
                    newBrokerImportedStatuses.firstOrNull { brokerImportedStatus.brokerId == it.brokerId }
                needRemoveBrokerImportedStatus?.let {
                    newBrokerImportedStatuses.remove(it)
                }
            }

            newImportableBroker.forEach {
                val newBrokerImportedStatus = BrokerImportedStatus(
                    brokerId = it.brokerId,
                    brokerName = it.brokerName
                )
                newBrokerImportedStatuses.add(newBrokerImportedStatus)
            }

            // The merged list is written back before it is shown, so later reads of the inventory
            // see the same brokers as the screen.
            inventoryEncryption.encryptAndStore(newBrokerImportedStatuses)

            toItems(newBrokerImportedStatuses)
        }.doOnSubscribe {
            _state.value = getCurrentState().copy(LoadingState.Loading(message = "更新券商列表..."))
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items ->
                _state.value =
                    getCurrentState().copy(LoadingState.Finished(message = "券商列表更新成功"), items)
            }, {
                _state.value =
                    getCurrentState().copy(LoadingState.Error(message = "券商列表更新失敗", exception = it))
            }).addTo(disposables)
    }

    private fun getCurrentState(): InventoryFetchViewState {
        return _state.value!!
    }

    fun getState(): LiveData<InventoryFetchViewState> {
        return _state
    }

    /**
     * Joins each status with its broker by id; a status whose broker is missing still yields an
     * item with fallback icon values.
     */
    private fun toItems(statuses: List<BrokerImportedStatus>) =
        statuses.map { status ->
            val importableBroker = importableBrokers.firstOrNull { broker ->
                broker.brokerId == status.brokerId
            }

            BrokerImportedStatusItem(
                brokerId = status.brokerId,
                brokerName = status.brokerName,
                brokerIconBackground = importableBroker?.color ?: 0,
                brokerIconName = importableBroker?.shortName ?: "",
                account = status.account,
                importStatus = status.importStatus,
                unimportableMsg = importableBroker?.unimportableMsg ?: ""
            )
        }

    /**
     * Re-reads only the stored inventory; the broker list from the init merge is reused, not
     * fetched again.
     */
    fun refreshImportableBrokers() {
        inventoryEncryption.getCurrentInventoryAsync()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                _state.value = getCurrentState().copy(LoadingState.Loading(message = "刷新券商列表..."))
            }.subscribe({
                _state.value = getCurrentState().copy(
                    LoadingState.Finished(message = "券商列表刷新成功"),
                    toItems(it)
                )
            }, {
                _state.value = getCurrentState().copy(
                    LoadingState.Error(
                        message = "券商列表刷新失敗",
                        exception = it
                    )
                )
            }).addTo(disposables)
    }

    fun runUnImport(brokerName: String) {
        inventoryEncryption.getCurrentInventoryAsync()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it: List<BrokerImportedStatus> ->
                val newInventory = it.toMutableList()
                val brokerImportedStatus =
                    newInventory.firstOrNull { status -> status.brokerName == brokerName }
                // The broker is matched by name, not id, and only the first match is reset.
                brokerImportedStatus?.resetImportedStatus()

                val fromIndex = newInventory.indexOfFirst { it.brokerName == brokerName }
                // An unknown name stops here, so nothing is stored and the preferences stay as
                // they were.
                if (fromIndex == -1) {
                    return@subscribe
                }
                // Move the reset broker down past the brokers that are still imported
                val lastIndex = newInventory.size - 2
                // Each pass moves the element at i to the next slot by inserting a copy two ahead
                // and then removing the original, which swaps positions i and i+1. Example: A, B
                // imported and C not imported; un-importing A gives B, A, C after one swap, then C
                // stops the loop. With fewer than two elements the range is empty.
                for (i in fromIndex..lastIndex) {
                    val next = newInventory[i + 1]
                    if (!next.importStatus) {
                        break
                    }
                    newInventory.add(i + 2, newInventory[i])
                    newInventory.removeAt(i)
                }

                inventoryEncryption.encryptAndStore(newInventory)

                // Whether any broker is still imported is derived again from the saved list. The
                // last seen broker is cleared if it is the one just reset, or if nothing remains
                // imported.
                SharedPreferencesManager.getInstance().isInventoryImported =
                    newInventory.any { status -> status.importStatus }
                if (SharedPreferencesManager.getInstance().isInventoryImported) {
                    if (brokerName == SharedPreferencesManager.getInstance().lastSeenBrokerName) {
                        SharedPreferencesManager.getInstance().lastSeenBrokerName = null
                    }
                } else {
                    SharedPreferencesManager.getInstance().lastSeenBrokerName = null
                }

                // Only the items change here. The loading state is left as it was, and errors from
                // reading the inventory set an error state.
                _state.value = getCurrentState().copy(brokerImportedStatuses = toItems(newInventory))
            }, {
                _state.value = getCurrentState().copy(
                    LoadingState.Error(
                        message = "取消匯入券商失敗",
                        exception = it
                    )
                )
            }).addTo(disposables)
    }

    fun sendSuggestion(content: String) {
        sendUsSuggestionUseCase.invoke(content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                _sendSuggestionEvent.value = Event(SuggestionEvent.Success)
            }, {
                // The error carries only the throwable's hash code, not the throwable itself.
                _sendSuggestionEvent.value = Event(SuggestionEvent.Error(it.hashCode()))
            }).addTo(disposables)
    }

    override fun onCleared() {
        // Disposes pending work so that no callback writes to the LiveData after the ViewModel is
        // gone.
        disposables.clear()
        super.onCleared()
    }
}
