/*
 * Assembles the stock bargaining chip SharedViewModel from two sources: three positional
 * definition parameters supplied by the caller, and six services resolved from the Koin scope. All
 * of them are passed to the constructor by name.
 */
package com.privovio.chipk.di

import com.privovio.chipk.internal.User
import com.privovio.chipk.screen.stockbargainingchip.SharedViewModel
import com.privovio.chipk.screen.stockbargainingchip.SubPageTab
import com.privovio.feature.stocktradestatus.usecase.StockStatusUseCase
import com.privovio.mobilebackend.mobileService.MobileService
import module.sharedpreferences.ChipKSharedPreferences
import module.usecase.notification.NotificationUseCase
import module.usecase.stocknamemap.StockNameMappingUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SharedViewModelDefinition : Function2<Scope, DefinitionParameters, SharedViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SharedViewModel {
        // Parameters are read by index with explicit types, so the caller must pass them in this
        // order: a SubPageTab, then a List<String> of selected labels, then an Int period. A wrong
        // count, or a wrong type at an index, fails here.
        val tab = parameters.get<SubPageTab>(0)
        val selectedLabel = parameters.get<List<String>>(1)
        val selectedPeriod = parameters.get<Int>(2)
        // Scope lookups come only after all three parameters are read, so a bad parameter list
        // fails before any service is resolved.
        val mobileService = scope.get<MobileService>()
        val notificationUseCase = scope.get<NotificationUseCase>()
        val chipKSharedPreferences = scope.get<ChipKSharedPreferences>()
        val stockStatusUseCase = scope.get<StockStatusUseCase>()
        val user = scope.get<User>()
        val stockNameMappingUseCase = scope.get<StockNameMappingUseCase>()
        return SharedViewModel(
            tab = tab,
            selectedLabel = selectedLabel,
            selectedPeriod = selectedPeriod,
            mobileService = mobileService,
            notificationUseCase = notificationUseCase,
            chipKSharedPreferences = chipKSharedPreferences,
            stockStatusUseCase = stockStatusUseCase,
            user = user,
            stockNameMappingUseCase = stockNameMappingUseCase
        )
    }
}
