package com.privovio.chipk.screen.mainpage.news.note

import androidx.lifecycle.ViewModel
import module.usecase.note.ResearchReportUseCase

/** The notes list's view model (its page is not in this tree): built as NoteListViewModelDefinition builds it. */
class NoteListViewModel(private val noteUseCase: ResearchReportUseCase) : ViewModel()
