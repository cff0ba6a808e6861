package com.privovio.chipk.di

import com.privovio.chipk.screen.forum.v3.list.Forum3ViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object Forum3ViewModelDefinition : (Scope, DefinitionParameters) -> Forum3ViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): Forum3ViewModel {
        return Forum3ViewModel(
            channel = parameters.component1<String>(),
            fluc = scope.get(),
            cauc = scope.get(),
            aouc = scope.get(),
            couc = scope.get(),
            susuc = scope.get(),
            rsuc = scope.get(),
            repository = scope.get(),
            auc = scope.get(),
            pauc = scope.get(),
        )
    }
}
