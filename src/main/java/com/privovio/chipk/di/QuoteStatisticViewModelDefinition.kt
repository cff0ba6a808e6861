/*
 * Creates a new QuoteStatisticViewModel on each call with no constructor arguments, so neither the
 * scope nor the definition parameters are used.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.index.taiwanindex.quotestatistic.QuoteStatisticViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QuoteStatisticViewModelDefinition : Function2<Scope, DefinitionParameters, QuoteStatisticViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): QuoteStatisticViewModel {
        return QuoteStatisticViewModel()
    }
}
