// Stand-in for the maker's backend2 library: the Koin module that provides the notification service.
package com.privovio.backend2.notification.di

import com.privovio.backend2.notification.service.NotificationWeb
import org.koin.dsl.module

val notificationServiceModule = module {
    single { NotificationWeb() }
}
