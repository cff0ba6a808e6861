/*
 * The constructor starts four independent loads, one per use case, and each feeds its own
 * LiveData. The sections arrive in any order and the screen observes each one alone. All
 * subscriptions are held in one CompositeDisposable and disposed when the ViewModel is cleared.
 */
package com.privovio.chipk.screen.dawnreport

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.usecase.dawnreport.DawnReportIndustry
import module.usecase.dawnreport.InternationalIndex
import module.usecase.dawnreport.InternationalIndexUseCase
import module.usecase.dawnreport.StockIndex
import module.usecase.dawnreport.TaiwanIndexUseCase
import module.usecase.indexanalysis.DailyChip
import module.usecase.indexanalysis.IndexChipAnalysisUseCase

/**
 * The morning report's sections, each loaded once; a section that fails stays empty.
 */
class DawnReportViewModel(
    internationalIndexUseCase: InternationalIndexUseCase,
    taiwanIndexUseCase: TaiwanIndexUseCase,
    indexChipAnalysisUseCase: IndexChipAnalysisUseCase
) : ViewModel() {

    /**
     * Holds all four subscriptions, so onCleared can dispose them together.
     */
    private val disposables = CompositeDisposable()

    private val _internationalIndex = MutableLiveData<InternationalIndex>()
    val internationalIndex: LiveData<InternationalIndex> = _internationalIndex

    private val _taiwanIndex = MutableLiveData<List<StockIndex>>()
    val taiwanIndex: LiveData<List<StockIndex>> = _taiwanIndex

    private val _industry = MutableLiveData<DawnReportIndustry>()
    val industry: LiveData<DawnReportIndustry> = _industry

    private val _dailyChip = MutableLiveData<List<DailyChip>>()
    val dailyChip: LiveData<List<DailyChip>> = _dailyChip

    /**
     * Runs once, when the ViewModel is built; nothing here loads again later.
     */
    init {
        load(internationalIndexUseCase.getInternationalIndex(), _internationalIndex)
        load(taiwanIndexUseCase.getTaiwanIndex(), _taiwanIndex)
        load(taiwanIndexUseCase.getIndustry(), _industry)
        load(indexChipAnalysisUseCase.getDailyChip(), _dailyChip)
    }

    /**
     * T is bound to Any because a Single never emits null, and the LiveData value set from it is
     * never null.
     */
    private fun <T : Any> load(source: Single<T>, target: MutableLiveData<T>) {
        // The use case's work runs on the io scheduler, and the result is delivered on the main
        // thread, where setting value is allowed.
        source.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { target.value = it },
                onError = { Log.e("DawnReportViewModel", "load failed", it) }
            )
            .addTo(disposables)
    }

    /**
     * Disposing first means a load that finishes after this never writes to the LiveData.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
