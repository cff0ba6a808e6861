/*
 * Koin definition for NoteListViewModel that supplies the note use case from the scope and ignores
 * defsParameter.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.news.note.NoteListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NoteListViewModelDefinition : (Scope, DefinitionParameters) -> NoteListViewModel {
    override fun invoke(
        scope: Scope,
        defsParameter: DefinitionParameters
    ): NoteListViewModel {
        // get runs on every invoke.
        return NoteListViewModel(
            noteUseCase = scope.get()
        )
    }
}
