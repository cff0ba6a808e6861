/*
 * Builds a FirstAddStockViewModel for Koin from two caller-supplied strings and three dependencies
 * resolved from the scope.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.firstaddstock.FirstAddStockViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FirstAddStockViewModelFactory :
    (Scope, DefinitionParameters) -> FirstAddStockViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): FirstAddStockViewModel {
        // Values are read by position: the first becomes the screen name and the second the screen
        // source. A missing or non-String value makes creation throw.
        val (
            currentScreenName: String,
            currentScreenSource: String
        ) = parameters
        // The longPollingStockTick qualifier picks that named definition for the first use case,
        // while the others resolve by type alone.
        return FirstAddStockViewModel(
            currentScreenName = currentScreenName,
            currentScreenSource = currentScreenSource,
            ituc = scope.get(longPollingStockTick),
            psuc = scope.get(),
            cguc = scope.get()
        )
    }
}
