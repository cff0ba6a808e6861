/*
 * Builds a PriceMonitorNotificationViewModel for Koin, resolving its single dependency from the
 * calling scope by the constructor parameter's type. The definition parameters are ignored.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.notification.pricemonitornotification.PriceMonitorNotificationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PriceMonitorNotificationViewModelFactory :
    (Scope, DefinitionParameters) -> PriceMonitorNotificationViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PriceMonitorNotificationViewModel {
        return PriceMonitorNotificationViewModel(
            pmuc = scope.get()
        )
    }
}
