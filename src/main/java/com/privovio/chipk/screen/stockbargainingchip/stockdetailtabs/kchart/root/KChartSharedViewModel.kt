/*
 * Keeps one KChartSharedViewState in LiveData and replaces it with a modified copy on every
 * change. The init block subscribes to the auth-type and main-chart-type streams, and each
 * emission is copied into the state on the main thread. The refresh methods only forward requests
 * to their sources; any result comes back through those streams, except the stock refresh, whose
 * result goes to stockSource. The setters copy fields in directly, and every subscription lives in
 * disposables until onCleared.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.root

import android.text.SpannableStringBuilder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.AuthTypeSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.StockSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.instantK.InstantKSource
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.maincharttype.MainChartType
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.shareddatasource.maincharttype.MainChartTypeSource
import com.privovio.chipk.screen.stockbargainingchip.variable.StockInstantData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import module.sharedpreferences.ChipKSharedPreferences
import module.usecase.stocknamemap.StockNameData
import module.usecase.stocknamemap.StockNameMappingUseCase

class KChartSharedViewModel(
    private val chipKSharedPreferences: ChipKSharedPreferences,
    private val authTypeSource: AuthTypeSource,
    private val stockSource: StockSource,
    private val instantKSource: InstantKSource,
    private val mainChartTypeSource: MainChartTypeSource,
    private val stockNameMappingUseCase: StockNameMappingUseCase
) : ViewModel() {
    /**
     * The lazy holder starts with a default state, so the value is never null and the !! in
     * currentState holds.
     */
    private val _state by lazy {
        MutableLiveData(KChartSharedViewState())
    }

    /**
     * Every update below copies this.
     */
    private val currentState: KChartSharedViewState
        get() = _state.value!!

    val state: LiveData<KChartSharedViewState>
        get() = _state

    private val disposables = CompositeDisposable()

    /**
     * This runs after disposables is initialized, because it is declared above, so addTo has a
     * live container.
     */
    init {
        refreshAuthType()

        //AuthType
        authTypeSource.getIsAuthFree()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    _state.value = currentState.copy(
                        isAuthFree = it
                    )
                }
            ).addTo(disposables)

        //MainChartType
        mainChartTypeSource.getMainChartType()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    _state.value = currentState.copy(
                        mainChartType = it
                    )
                }
            ).addTo(disposables)
    }

    /**
     * This does not touch the state; the new value reaches isAuthFree only through the
     * getIsAuthFree subscription in init.
     */
    fun refreshAuthType() {
        authTypeSource.refreshIsAuthFree()
    }

    fun refreshStock(
        stockId: String,
        stockName: String
    ) {
        // The mapped name is looked up on the io scheduler, with stockName as the default. The
        // resulting StockNameData is handed to stockSource on the main thread, and only the
        // success path is forwarded.
        stockNameMappingUseCase
            .mapOrDefault(
                stockId = stockId,
                defaultName = stockName
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = {
                    stockSource.refreshStock(it)
                }
            )
            .addTo(disposables)
    }

    fun refreshKInstantDatum(
        instantData: StockInstantData
    ) {
        instantKSource.refreshInstantK(instantData)
    }

    fun refreshMainChartTypeByRootChartType(
        rootKChartType: RootKChartType
    ) {
        // The new type reaches the state through the getMainChartType subscription, not through a
        // direct copy here.
        mainChartTypeSource.refreshMainChartTypeByRootType(rootKChartType)
    }

    fun refreshMainChartType(
        mainChartType: MainChartType
    ) {
        mainChartTypeSource.refreshMainChartType(mainChartType)
    }

    fun setIsHighlighting(
        isHighlighting: Boolean
    ) {
        // LiveData's value setter must run on the main thread, so callers must call this setter
        // from there, like the other setters.
        _state.value = currentState.copy(
            isHighlighting = isHighlighting
        )
    }

    fun setMainLegend(mainLegend: SpannableStringBuilder) {
        _state.value = currentState.copy(
            mainLegend = mainLegend
        )
    }

    /**
     * This builds one item per entry of mainChartTypes and marks the entry equal to the type
     * resolved from preferences. For example, with three types where the second is stored,
     * isSelect comes out as false, true, false.
     */
    fun setMainChartTypeItems(
        rootKChartType: RootKChartType.WithBranch
    ) {
        _state.value = currentState.copy(
            mainChartTypeItems = rootKChartType.mainChartTypes.map {
                MainChartTypeItem(
                    mainChartType = it,
                    name = it.getChartName(chipKSharedPreferences),
                    isSelect = it == rootKChartType.getMainChartType(chipKSharedPreferences)
                )
            }
        )
    }

    private fun getMainChartTypeName(mainChartType: MainChartType): String {
        return mainChartType.getChartName(chipKSharedPreferences)
    }

    /**
     * The root type is first resolved to its current main chart type through preferences, and that
     * type's display name is returned.
     */
    fun getRootChartTypeName(type: RootKChartType): String {
        return getMainChartTypeName(type.getMainChartType(chipKSharedPreferences))
    }

    /**
     * The root type is rebuilt from the tag saved in preferences.
     */
    fun getLastRootKChartType(): RootKChartType {
        return RootKChartType.getByTag(
            chipKSharedPreferences.rootKChartTypeTag
        )
    }

    override fun onCleared() {
        // Disposing first stops pending Rx callbacks from writing to _state after the ViewModel is
        // cleared.
        disposables.dispose()
        super.onCleared()
    }
}
