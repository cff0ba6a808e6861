/*
 * Builds a FundNetAssetValueViewModel for Koin, resolving its single dependency from the calling
 * scope by type. The definition parameters are ignored.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.fund.content.netassetvalue.FundNetAssetValueViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FundNetAssetValueViewModelFactory : (Scope, DefinitionParameters) -> FundNetAssetValueViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FundNetAssetValueViewModel {
        return FundNetAssetValueViewModel(
            fnavuc = scope.get()
        )
    }
}
