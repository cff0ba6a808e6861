/*
 * Builds the USA product screen's state from one Rx chain started in init: products are loaded on
 * the io scheduler and enriched with previous prices, then handed to PollingFlowMapper together
 * with the view-activation processor, the member permission check and the tick use case. Every
 * UsaProductViewState it emits is pushed to state on the main thread. The permission check may
 * also raise an upgrade dialog through event, at most once a day. Errors end the chain and become
 * a one-off event, and disposing in onCleared stops it.
 */
package com.privovio.chipk.screen.mainpage.index.usa

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.privovio.backend2.base.model.exception.UnauthorizedException
import com.privovio.chipk.internal.ProductScope

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import module.SharedPreferencesManager
import module.chipk.CommonMethod
import module.chipk.memorycache.AuthStatusCache
import module.event.Event
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.product.GetProductUseCase
import module.usecase.usa.UsaPreviousPriceUseCase

class UsaProductViewModel(
    productScope: ProductScope,
    getProductUseCase: GetProductUseCase,
    usaPreviousPriceUseCase: UsaPreviousPriceUseCase,
    instantTickUseCase: InstantTickUseCase
) : ViewModel() {

    /**
     * Starts at false, so the polling flow sees the view as inactive until setViewActivated is
     * called; late subscribers receive the latest value.
     */
    private val viewActivatedProcessor = BehaviorProcessor.createDefault(false)

    private val disposables = CompositeDisposable()

    private val _state = MutableLiveData(UsaProductViewState())
    val state: LiveData<UsaProductViewState>
        get() = _state

    private val _event: MutableLiveData<Event<ViewEvent>> = MutableLiveData()
    val event: LiveData<Event<ViewEvent>>
        get() = _event


    init {
        val userPermissionToFreeInternationIndexSource = run {
            // This Single is cold, so the permission check and the dialog side effect run only
            // when PollingFlowMapper subscribes to it; any error counts as no permission.
            AuthStatusCache.getMemberAuthStatus()
                .subscribeOn(Schedulers.io())
                .map(UserHasPermissionToPolling)
                .onErrorReturnItem(false)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    if (!it) {
                        // Show the upgrade dialog at most once per day
                        val todayStartUnixTime = CommonMethod.getTodayStartUnixTime()
                        val internationalIndexLastedShownDialogTime =
                            SharedPreferencesManager.getInstance()
                                .internationalPollingDialogShowTime
                        // True whenever the stored time is not exactly today's start. For example,
                        // today 259200 and stored 172800 differ by 86400, so the dialog shows and
                        // the stored time is updated.
                        val showPermissionDialog =
                            (todayStartUnixTime - internationalIndexLastedShownDialogTime) != 0L
                        if (showPermissionDialog) {
                            sendEvent(ViewEvent.ShowUpgradeDialog())
                            SharedPreferencesManager.getInstance()
                                .setInternationalPollingDialogShowTime()
                        }
                    }
                }
        }
        val usaProductsSource = run {
            getProductUseCase.invoke(productScope)
                .subscribeOn(Schedulers.io())
                .flatMap(PreviousProductPriceSource(usaPreviousPriceUseCase))
        }
        val pollingTickSource = run {
            usaProductsSource.flatMapPublisher(
                PollingFlowMapper(
                    viewActivatedProcessor,
                    userPermissionToFreeInternationIndexSource,
                    instantTickUseCase
                )
            )
                .observeOn(AndroidSchedulers.mainThread())
        }
        // Any error ends the whole flow, so no further state updates arrive afterwards;
        // UnauthorizedException becomes Unauthorized and anything else becomes Error.
        pollingTickSource
            .subscribeBy(
                onError = { throwable ->
                    val findMore = throwable is UnauthorizedException
                    val event = if (findMore) ViewEvent.Unauthorized() else ViewEvent.Error(throwable)
                    sendEvent(event)
                },
                onNext = {
                    _state.value = it
                }
            )
            .addTo(disposables)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun setViewActivated(viewActivated: Boolean) {
        viewActivatedProcessor.offer(viewActivated)
    }

    /**
     * Must run on the main thread because it uses LiveData.setValue; every caller here is observed
     * on the main thread.
     */
    private fun sendEvent(viewEvent: ViewEvent) {
        _event.value = Event(viewEvent)
    }
}
