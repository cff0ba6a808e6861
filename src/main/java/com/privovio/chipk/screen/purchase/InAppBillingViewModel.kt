/*
 * Turns a store-readiness check, remote product IDs and purchase requests into one-shot purchase
 * events that a screen observes through LiveData. The init block builds a single Rx chain that
 * checks readiness once, announces whether products are for sale and then answers each purchase
 * request. Connection events from the use case's flow are copied into a processor so each request
 * can read the latest state. Purchases can only be answered after that chain has reached the
 * purchase processor, and recovery runs separately on a coroutine. Every result is posted on the
 * main thread.
 */
package com.privovio.chipk.screen.purchase

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.chipk.fcm.RemoteConfigKey
import com.privovio.chipk.fcm.getRemoteConfig
import com.privovio.chipk.fcm.getString
import com.privovio.purchase.model.data.ConnectionEvent
import com.privovio.purchase.model.exception.PurchaseException
import com.privovio.purchase.model.product.Product
import com.privovio.purchase.model.product.ProductType
import com.privovio.purchase.usecase.BillingUseCase
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.withContext
import module.event.Event

/**
 * startConnection should be called before purchasing, because a request made while the latest
 * state is not Connected fails at once.
 */
class InAppBillingViewModel(
    private val billingUseCase: BillingUseCase
): ViewModel() {

    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * All events go through sendPurchaseEvent, which sets the value directly, so callers must be
     * on the main thread.
     */
    private val _event: MutableLiveData<Event<PurchaseEvent>> by lazy { MutableLiveData<Event<PurchaseEvent>>() }
    val event: LiveData<Event<PurchaseEvent>> = _event

    /**
     * Starting with Disconnected means withLatestFrom always has a value, so an early request is
     * answered with a failure rather than being held back.
     */
    private val connectionStateProcessor: BehaviorProcessor<ConnectionEvent> = BehaviorProcessor.createDefault(ConnectionEvent.Disconnected)
    /**
     * A PublishProcessor keeps nothing, so requests offered before the init chain subscribes to it
     * are lost.
     */
    private val purchaseProcessor: PublishProcessor<PurchaseTypeWrapper> = PublishProcessor.create()

    init {
        // This collection runs in viewModelScope and stops when the model is cleared.
        billingUseCase.connectionEventFlow
            .onEach {
                connectionStateProcessor.offer(it)
            }
            .launchIn(viewModelScope)

        // A failed readiness check counts as false, so the screen gets NotForSale instead of an
        // error.
        rxSingle {
            billingUseCase.isReadyToPurchase()
                .getOrDefault(false)

        }.flatMapPublisher { isForSale ->
            if (isForSale) {
                // The map is loaded once and reused for every later request; startWith below emits
                // ForSale before this load begins.
                getProductMap()
                    .flatMapPublisher { productMap ->
                        // Each purchase request is paired with the latest known store connection state
                        purchaseProcessor
                            .withLatestFrom(connectionStateProcessor)
                            .flatMapSingle { (purchaseType, isConnected) ->

                                val product = productMap[purchaseType.type]

                                // The map holds one entry for each of the three store plans, so
                                // this branch is reached only for a type outside it.
                                if (product == null) {
                                    Single.just(PurchaseEvent.PurchaseFailed("找不到商品"))
                                } else {
                                    // Any state other than Connected fails with a fixed message;
                                    // the store is not asked.
                                    when (isConnected) {
                                        ConnectionEvent.Connected -> {
                                            // flatMapSingle does not wait, so a second request can
                                            // start before the first result arrives.
                                            rxSingle {
                                                billingUseCase.purchase(purchaseType.source, product)
                                            }.map { result ->
                                                if (result.isSuccess) {
                                                    PurchaseEvent.PurchaseSuccess()
                                                } else {
                                                    val purchaseException = result.exceptionOrNull()
                                                    // An exception of another type, or no exception at
                                                    // all, falls to the false branch and the generic
                                                    // message.
                                                    val errorMessage = when (purchaseException is PurchaseException) {
                                                        true -> {
                                                            when (purchaseException as PurchaseException) {
                                                                PurchaseException.CompanyNotApply -> "尚未申請購買服務權限"
                                                                PurchaseException.CompanyProductNotExist -> "商品列表不存在此商品"
                                                                PurchaseException.GoogleProductNotExist -> "找不到此商品"

                                                                PurchaseException.Google.BillingUnavailable -> "商店無法購買"
                                                                PurchaseException.Google.DeveloperError -> "未知錯誤"
                                                                PurchaseException.Google.FeatureNotSupported -> "商店不支援購買"
                                                                PurchaseException.Google.ItemAlreadyNotOwned -> "已經未擁有此商品"
                                                                PurchaseException.Google.ItemAlreadyOwned -> "已經擁有此商品"
                                                                PurchaseException.Google.ItemUnavailable -> "商品無法購買"
                                                                PurchaseException.Google.ServiceDisconnected -> "商店已斷開連結"
                                                                PurchaseException.Google.ServiceTimeout -> "商店沒有回應"
                                                                PurchaseException.Google.ServiceUnavailable -> "商店無法購買"
                                                                PurchaseException.Google.UserCancel -> "取消購買"
                                                                is PurchaseException.Google.Error -> "未知錯誤"
                                                            }
                                                        }

                                                        // If any inner Single errors instead of returning a
                                                        // Result, onError posts one failure and the chain
                                                        // ends, so later purchase calls get no answer.
                                                        false -> "未知錯誤"
                                                    }
                                                    PurchaseEvent.PurchaseFailed(errorMessage)
                                                }
                                            }
                                        }
                                        else -> {
                                            Single.just(PurchaseEvent.PurchaseFailed("未連接至商店"))
                                        }
                                    }
                                }
                            }
                    }
                    .startWith(PurchaseEvent.ForSale())
            } else {
                // Not for sale emits only this event and completes, so the purchase processor is
                // never subscribed.
                Flowable.just(PurchaseEvent.NotForSale())
            }
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    sendPurchaseEvent(it)
                },
                onError = {
                    it.printStackTrace()
                    sendPurchaseEvent(PurchaseEvent.PurchaseFailed("未知錯誤"))
                }
            )
            .addTo(disposables)
    }

    fun startConnection(context: Context){
        billingUseCase.startConnection(context = context)
    }

    fun endConnection(){
        billingUseCase.endConnection()
    }

    /**
     * Runs apart from the init chain and fetches the product map again instead of sharing it.
     */
    fun recoveryReceipt(){
        viewModelScope.launch {

            val result = withContext(Dispatchers.IO) {

                // blockingGet is run on the IO dispatcher so the main thread is not blocked. If
                // the remote config fails, it throws out of the coroutine and no Recover event is
                // sent.
                val productList = getProductMap().blockingGet()
                    .map {
                        it.value
                    }

                billingUseCase.recoverPurchase(products = productList)
            }

            // After withContext the coroutine is back on viewModelScope's main dispatcher, so
            // setting the LiveData value is allowed.
            val exception = result.exceptionOrNull()
            if (exception == null) {
                val receipt = result.getOrNull()

                sendPurchaseEvent(PurchaseEvent.RecoverSuccess())
            } else {
                exception.printStackTrace()

                // An exception without a message is shown with a fixed fallback text.
                val message = exception.message ?: "未預期的錯誤"

                sendPurchaseEvent(PurchaseEvent.RecoverFailed(message = message))
            }
        }
    }

    /**
     * Each plan becomes a subscription product keyed by its store type, e.g. the one-month ID read
     * from remote config gives OneMonth mapped to Product(thatId, Subscription).
     */
    private fun getProductMap(): Single<Map<PurchaseType.Store, Product>> {

        return getRemoteConfig()
            .subscribeOn(Schedulers.io())
            .map { firebaseRemoteConfig ->
                val oneMonthPlanID: String = firebaseRemoteConfig.getString(RemoteConfigKey.ONE_MONTH_PRODUCT_ID)
                val halfYearPlanID: String = firebaseRemoteConfig.getString(RemoteConfigKey.HALF_YEAR_PRODUCT_ID)
                val oneYearPlanID: String = firebaseRemoteConfig.getString(RemoteConfigKey.ONE_YEAR_PRODUCT_ID)

                // Keys are the plan types, so two plans sharing one ID still give three entries.
                mapOf(
                    PurchaseType.Store.OneMonth to oneMonthPlanID,
                    PurchaseType.Store.HalfYear to halfYearPlanID,
                    PurchaseType.Store.OneYear to oneYearPlanID,
                ).mapValues { map ->
                    Product(map.value, ProductType.Subscription)
                }
            }
    }

    fun purchase(
        activity: Activity,
        purchaseType: PurchaseType.Store
    ) {
        // offer on a PublishProcessor does not queue the request when nothing is subscribed.
        purchaseProcessor.offer(PurchaseTypeWrapper(activity, purchaseType))
    }

    private fun sendPurchaseEvent(event: PurchaseEvent){
        // Wrapping in Event gives each result its own object, so two equal results are still two
        // separate values.
        _event.value = Event(event)
    }

    /**
     * Disposing first stops the init chain from posting events before the store connection is
     * ended.
     */
    override fun onCleared() {
        disposables.dispose()
        endConnection()
        super.onCleared()
    }

    /**
     * Carries the Activity with the plan because billingUseCase.purchase needs it as the purchase
     * source.
     */
    private data class PurchaseTypeWrapper(
        val source: Activity,
        val type: PurchaseType.Store
    )
}
