/*
 * Bundles into one immutable value the pieces a manager is built from: a WebSocket factory with
 * its request and listener, a web service, a JSON parser, a cache database, data-manager
 * factories, reference converters, two coroutine dispatchers and an Rx scheduler.
 */
package com.privovio.additionalinformation

import com.privovio.additionalinformation.model.datamanager.BaseDataManager
import com.privovio.additionalinformation.model.datamanager.ReferenceConverter
import com.privovio.additionalinformation.model.json.JsonParser
import com.privovio.additionalinformation.model.local.CacheDatabase
import com.privovio.additionalinformation.model.remote.WebSocketProviderImpl
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb
import io.reactivex.Scheduler
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.Request
import okhttp3.WebSocket

/**
 * As a data class it gets equals, hashCode and copy from these properties, so copy can replace one
 * dependency, such as the database, and keep the rest.
 */
data class ManagerConfiguration(
    val webSocketFactory: WebSocket.Factory,
    val request: Request,
    val providerListener: WebSocketProviderImpl.WebSocketListener,
    val webImpl: AdditionalInformationRevisitWeb,
    val jsonParser: JsonParser,
    val dataBase: CacheDatabase,
    val dataManagerFactoryList: List<BaseDataManager.Factory>,
    val referenceConverterList: List<ReferenceConverter>,
    val ioDispatcher: CoroutineDispatcher,
    val operatorDispatcher: CoroutineDispatcher,
    val computationScheduler: Scheduler
)
