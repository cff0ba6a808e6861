/*
 * Holds one ranking as LiveData. The first start call subscribes to the use case stream on the io
 * scheduler and sets each emission on the main thread. An error replaces the list with an empty
 * one, which the fragment shows as its empty note.
 */
package com.privovio.chipk.screen.leaderboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.privovio.chipk.model.rx.RxViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.repository.leaderboard.LeaderType
import module.usecase.stockleaderboard.LeaderboardStock
import module.usecase.stockleaderboard.LeaderboardUseCase

/** One ranking of the leaderboard, kept up to date while the page lives. */
class LeaderboardViewModel(private val leaderboardUseCase: LeaderboardUseCase) : RxViewModel() {

    private val _stocks = MutableLiveData<List<LeaderboardStock>>()
    val stocks: LiveData<List<LeaderboardStock>> = _stocks

    private var leaderType: LeaderType? = null

    /** Starts the ranking once; later calls for the same page do nothing. */
    fun start(type: LeaderType) {
        // The fragment calls start on every view creation. This guard keeps a recreated view from
        // opening a second subscription or switching type.
        if (leaderType != null) return
        leaderType = type
        rxLaunch {
            leaderboardUseCase.getLeaderboard(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { _stocks.value = it }, onError = { _stocks.value = emptyList() })
        }
    }
}
