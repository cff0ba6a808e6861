// Stand-in for the maker's backend2 library: the Koin module that provides the notification service (and mobilebackend's NotificationApi over HTTP).
package com.privovio.backend2.notification.di

import com.privovio.backend2.notification.service.NotificationWeb
import com.privovio.mobilebackend.notification.NotificationApi
import io.reactivex.schedulers.Schedulers
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import standin.NotificationServer

/** The notification web service's address (a setting); unset, the stand-in server on this machine. */
var notificationServiceUrl: String? = null

val notificationServiceModule = module {
    single { NotificationWeb() }
    single<NotificationApi> {
        Retrofit.Builder()
            .baseUrl(notificationServiceUrl ?: NotificationServer.url)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(NotificationApi::class.java)
    }
}
