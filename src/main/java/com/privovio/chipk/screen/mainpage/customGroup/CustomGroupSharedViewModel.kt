/*
 * Holds one CustomGroupSetting that every page observes. It starts from the mode passed in. Each
 * change method replaces the LiveData value with a copy that has one field advanced by its enum's
 * next(), so observers always receive a new immutable setting. At creation it asks the
 * market-closure use case whether the market is closed. Only a true answer switches the mode to
 * AFTER_HOURS; a false answer or an error keeps the initial mode.
 */
package com.privovio.chipk.screen.mainpage.customGroup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.chipk.screen.mainpage.customGroup.setting.CustomGroupMode
import com.privovio.chipk.screen.mainpage.customGroup.setting.CustomGroupSetting
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.usecase.marketclosure.MarketClosureUseCase

/**
 * The view setting all pages of the custom-group pager share: live or after-hours quotes, layout,
 * order and main-force drawing. On a day the market is closed the pages open after hours.
 */
class CustomGroupSharedViewModel(
    mode: CustomGroupMode,
    mcuc: MarketClosureUseCase
) : ViewModel() {
    private val disposables = CompositeDisposable()
    private val _setting = MutableLiveData(CustomGroupSetting(mode))
    val setting: LiveData<CustomGroupSetting>
        get() = _setting
    private val currentSetting: CustomGroupSetting
        get() = _setting.value!!

    init {
        // The check runs on io, and the answer is handled on the main thread because setMode
        // writes LiveData.value.
        mcuc()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = { isClosed -> if (isClosed) setMode(CustomGroupMode.AFTER_HOURS) }, onError = {})
            .addTo(disposables)
    }

    fun setMode(mode: CustomGroupMode) {
        _setting.value = currentSetting.copy(customGroupMode = mode)
    }

    fun changeLayout() {
        // For example, LIST becomes GRID and GRID becomes LIST, which changes the grid's span
        // count from 1 to 3.
        _setting.value = currentSetting.copy(layoutState = currentSetting.layoutState.next())
    }

    fun changeSort() {
        _setting.value = currentSetting.copy(sortStrategy = currentSetting.sortStrategy.next())
    }

    fun changeMainForceDrawableType() {
        _setting.value = currentSetting.copy(mainForceDrawableType = currentSetting.mainForceDrawableType.next())
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
