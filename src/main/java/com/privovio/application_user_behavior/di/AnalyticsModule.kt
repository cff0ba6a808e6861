/*
 * Wires the user-behavior analytics graph for Koin. A Gson under its own qualifier feeds the
 * session and event local data sources, which are singletons, so every consumer shares one
 * instance of each. Most repositories and all use cases are factories, so each injection builds a
 * fresh object on top of those shared data sources. Use cases get repositories and repositories
 * get data sources through get(), which Koin resolves by each constructor parameter's declared
 * type.
 */
package com.privovio.application_user_behavior.di

import android.content.Context
import com.privovio.backend2.userbehavior.service.UserBehaviorRemoteDataSource
import com.privovio.data_user_behavior.datasource.AnalyticsSharedPreference
import com.privovio.data_user_behavior.datasource.local.EventLocalDataSource
import com.privovio.data_user_behavior.datasource.local.EventLocalDataSourceImpl
import com.privovio.data_user_behavior.datasource.local.SessionLocalDataSource
import com.privovio.data_user_behavior.datasource.local.SessionLocalDataSourceImpl
import com.privovio.data_user_behavior.repository.AnalyticsRepositoryImpl
import com.privovio.data_user_behavior.repository.ClientInformationRepositoryImpl
import com.privovio.data_user_behavior.repository.EventRepositoryImpl
import com.privovio.data_user_behavior.repository.SessionRepositoryImpl
import com.privovio.domain_user_behavior.repository.AnalyticsRepository
import com.privovio.domain_user_behavior.repository.ClientInformationRepository
import com.privovio.domain_user_behavior.repository.EventRepository
import com.privovio.domain_user_behavior.repository.SessionRepository
import com.privovio.domain_user_behavior.usecase.analytics.UploadAnalyticsUseCase
import com.privovio.domain_user_behavior.usecase.clientinformation.CreateClientInformationUseCase
import com.privovio.domain_user_behavior.usecase.clientinformation.DeleteClientInformationUseCase
import com.privovio.domain_user_behavior.usecase.clientinformation.GetClientInformationUseCase
import com.privovio.domain_user_behavior.usecase.clientinformation.UpdateClientInformationUseCase
import com.privovio.domain_user_behavior.usecase.event.CreateEventWithSessionIdUseCase
import com.privovio.domain_user_behavior.usecase.event.DeleteEventsWithSessionIdUseCase
import com.privovio.domain_user_behavior.usecase.event.GetEventsWithSessionIdUseCase
import com.privovio.domain_user_behavior.usecase.session.CreateSessionUseCase
import com.privovio.domain_user_behavior.usecase.session.DeleteSessionUseCase
import com.privovio.domain_user_behavior.usecase.session.GetSessionUseCase
import com.privovio.domain_user_behavior.usecase.session.GetSessionsUseCase
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The qualifier keeps this Gson apart from any unqualified Gson definition; a lookup that omits it
 * gets a different definition or fails.
 */
private val ANALYTICS_GSON = named("analytics_gson")
val analyticsModule = module {

    // serializeNulls writes null fields as explicit JSON nulls, and setLenient lets parsing accept
    // JSON that strict mode rejects; both data sources read and write with these settings.
    single (qualifier = ANALYTICS_GSON) {
        GsonBuilder()
            .serializeNulls()
            .setLenient()
            .create()
    }

    // It is built with the application context rather than an activity, so this singleton does not
    // keep an activity alive.
    single<SessionLocalDataSource> {
        SessionLocalDataSourceImpl(
            context = androidApplication(),
            gson = get<Gson>(qualifier = ANALYTICS_GSON)
        )
    }

    single<EventLocalDataSource> {
        EventLocalDataSourceImpl(
            context = androidApplication(),
            gson = get<Gson>(qualifier = ANALYTICS_GSON))
    }

    // UserBehaviorRemoteDataSource is not defined here, so a module that declares it must be
    // loaded or this lookup fails when the repository is requested.
    factory<AnalyticsRepository> {
        AnalyticsRepositoryImpl(userBehaviorRemoteDataSource = get<UserBehaviorRemoteDataSource>())
    }

    factory<SessionRepository> {
        SessionRepositoryImpl(get())
    }

    factory<EventRepository> {
        EventRepositoryImpl(get())
    }

    // Use cases built here keep no state of their own beyond the objects injected into them.
    factory {
        UploadAnalyticsUseCase(analyticsRepository = get())
    }

    factory {
        CreateSessionUseCase(get())
    }

    factory {
        GetSessionUseCase(get())
    }

    factory {
        GetSessionsUseCase(get())
    }

    factory {
        DeleteSessionUseCase(get())
    }

    factory {
        CreateEventWithSessionIdUseCase(get())
    }

    factory {
        GetEventsWithSessionIdUseCase(get())
    }

    factory {
        DeleteEventsWithSessionIdUseCase(get())
    }

    single {
        // MODE_PRIVATE restricts this preferences file to the app, and as a single there is one
        // wrapper around it.
        AnalyticsSharedPreference(sharedPreferences = androidContext().getSharedPreferences("com.privovio.analytics_sp", Context.MODE_PRIVATE))
    }

    // Unlike the other repositories this is a single, so all four client-information use cases
    // below share one instance.
    single<ClientInformationRepository> {
        ClientInformationRepositoryImpl(get())
    }

    factory {
        CreateClientInformationUseCase(get())
    }

    factory {
        DeleteClientInformationUseCase(get())
    }

    factory {
        GetClientInformationUseCase(get())
    }

    factory {
        UpdateClientInformationUseCase(get())
    }
}
