/*
 * Keeps the pager's list of custom groups. On creation it subscribes to the use case's group
 * stream and writes each emitted list to customGroups on the main thread, then starts one reload.
 * refresh() only triggers that reload on the io scheduler, and the reloaded list reaches the UI
 * through the stream opened in init. Both subscriptions live in one CompositeDisposable, which is
 * released in onCleared.
 */
package com.privovio.chipk.screen.mainpage.customGroup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.usecase.customgroup.CustomGroup
import module.usecase.customgroup.CustomGroupUseCase
import module.usecase.marketclosure.MarketClosureUseCase

/**
 * The custom-group pager: one tab per group of the member.
 */
class CustomGroupPagerViewModel(
    private val marketClosureUseCase: MarketClosureUseCase,
    private val customGroupUseCase: CustomGroupUseCase
) : ViewModel() {
    private val disposables = CompositeDisposable()
    private val _customGroups = MutableLiveData<List<CustomGroup>>()
    val customGroups: LiveData<List<CustomGroup>>
        get() = _customGroups

    init {
        // Delivery is moved to the main thread because LiveData.value may only be set there.
        customGroupUseCase.getCustomGroups()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { _customGroups.value = it }
            .addTo(disposables)
        refresh()
    }

    /** Loads the groups again; a failed load leaves the tabs as they are (each page shows its error). */
    fun refresh() {
        customGroupUseCase.refreshCustomGroups()
            .subscribeOn(Schedulers.io())
            .subscribeBy(onError = {})
            .addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
