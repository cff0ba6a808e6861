// Stand-in for the maker's backend2 billing library: the Koin module that provides the billing web service.
package com.privovio.backend2.billing.di

import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.billing.service.BillingWeb
import org.koin.dsl.module

val billingServiceModule = module {
    single { BillingWeb(get(BACKEND2_SETTING)) }
}
