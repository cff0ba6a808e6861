/*
 * Drives one broker import. getInventory fetches the holdings on the io scheduler, merges them
 * into the stored broker list, stores the whole list again in encrypted form and marks the app as
 * imported, then reports on the main thread. state moves to Loading on subscribe, then to Finished
 * or Error. Progress and the rating trigger arrive through their own streams. All subscriptions
 * join disposables, which onCleared clears.
 */
package com.privovio.chipk.screen.mainpage.other.inventory.sync

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import module.LoadingState
import module.SharedPreferencesManager
import module.TimeUtils
import module.repository.inventory.InventoryRepository
import module.usecase.inventory.BrokerImportedStatus
import module.usecase.inventory.InventoryEncryption
import module.usecase.rating.AppRatingUseCase
import module.usecase.suggestion.SendUsSuggestionUseCase
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Imports one broker account: its holdings and credentials are stored (encrypted) with the other
 * brokers when the broker answers.
 */
class InventorySyncViewModel(
    appRatingUseCase: AppRatingUseCase,
    private val sendUsSuggestionUseCase: SendUsSuggestionUseCase
) : ViewModel(), KoinComponent {

    /**
     * Both fields are resolved lazily through Koin on first use, not passed in the constructor.
     */
    private val inventoryRepository: InventoryRepository by inject()
    private val inventoryEncryption: InventoryEncryption by inject()
    private val disposables = CompositeDisposable()

    private val _state = MutableLiveData(InventorySyncViewState())
    val state: LiveData<InventorySyncViewState> = _state

    private val _progressState = MutableLiveData(InventorySyncProgressViewState())
    val progressState: LiveData<InventorySyncProgressViewState> = _progressState

    private val _isNeedTriggerAppRating = MutableLiveData(false)
    val isNeedTriggerAppRating: LiveData<Boolean> = _isNeedTriggerAppRating

    init {
        // Mirrors the use case's stream into LiveData on the main thread, so the page can tell
        // whether to ask for a rating.
        appRatingUseCase.isNeedTrigger
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _isNeedTriggerAppRating.value = it }
            .addTo(disposables)
    }

    /**
     * Each emitted progress value replaces the progress state with a new view state on the main
     * thread.
     */
    fun getProgress() {
        inventoryRepository.getProgress()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _progressState.value = InventorySyncProgressViewState(it) }
            .addTo(disposables)
    }

    fun getInventory(brokerId: String, account: String, password: String) {
        inventoryRepository.getInventory(brokerId, account, password)
            .subscribeOn(Schedulers.io())
            .map { info ->
                val importTime = System.currentTimeMillis()
                // Takes a mutable copy of the stored list, so the broker can be updated in place
                // or appended.
                val brokers = inventoryEncryption.getCurrentInventory().toMutableList()
                // An unknown brokerId gets a new entry with an empty name, added to the list
                // before its fields are filled.
                val broker = brokers.firstOrNull { it.brokerId == brokerId }
                    ?: BrokerImportedStatus(brokerId = brokerId, brokerName = "").also { brokers.add(it) }
                // The fields are set on the entry object itself, so an existing broker keeps its
                // name and any other fields.
                broker.inventories = info.inventories
                broker.account = account
                broker.password = password
                broker.importTime = importTime
                broker.importStatus = true
                // The whole list is stored again, so the other brokers' entries are written back
                // unchanged.
                inventoryEncryption.encryptAndStore(brokers)
                SharedPreferencesManager.getInstance().run {
                    // Reached only if storing did not throw; an exception anywhere in this block
                    // goes to the error callback instead.
                    isInventoryImported = true
                    // Formats the same importTime that was saved in the broker entry, so the two
                    // times agree.
                    inventorySyncTime = TimeUtils.getInventoryDateFormat(importTime)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { _state.value = InventorySyncViewState(LoadingState.Loading()) }
            .subscribe({
                // Set only after the store and the preference writes inside map have finished.
                _state.value = InventorySyncViewState(LoadingState.Finished())
            }, {
                // Any failure in the fetch, the merge or the store ends up here, and the error is
                // kept in the state.
                _state.value = InventorySyncViewState(LoadingState.Error(exception = it))
            })
            .addTo(disposables)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
