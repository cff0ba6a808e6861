/*
 * Registers a Koin factory that builds a new BillingUseCaseImpl from the container's BillingWeb
 * each time a BillingUseCase is requested.
 */
package com.privovio.purchase.di

import com.privovio.backend2.billing.service.BillingWeb
import com.privovio.purchase.usecase.BillingUseCase
import com.privovio.purchase.usecase.BillingUseCaseImpl
import org.koin.dsl.module

/**
 * DI of usecase component.
 */
internal val purchaseUseCaseModule = module {
    factory<BillingUseCase> {
        BillingUseCaseImpl(
            get<BillingWeb>()
        )
    }
}
