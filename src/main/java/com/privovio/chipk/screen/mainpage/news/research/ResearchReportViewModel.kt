/*
 * Keeps the research-report list in a single LiveData state. Creating the view model starts a
 * load. refresh marks the state Loading, then replaces it with the new list or keeps the old list
 * with an Error. readNote marks one note read locally once the use case completes. onCleared
 * disposes every subscription.
 */
package com.privovio.chipk.screen.mainpage.news.research

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.WorkingState
import module.usecase.note.Note
import module.usecase.note.ResearchReportUseCase

data class ResearchReportViewState(
    val workingState: WorkingState = WorkingState.Pending,
    val reportList: List<Note> = emptyList()
)

class ResearchReportViewModel(private val researchReportUseCase: ResearchReportUseCase) : ViewModel() {
    private val disposables = CompositeDisposable()
    private val _state = MutableLiveData(ResearchReportViewState())
    val state: LiveData<ResearchReportViewState> = _state
    /**
     * Never null: _state starts with a value and is only ever set to non-null states.
     */
    private val currentState get() = _state.value!!

    init {
        refresh()
    }

    fun refresh() {
        // Only the working state changes here, so the old list stays visible while loading.
        _state.value = currentState.copy(workingState = WorkingState.Loading)
        researchReportUseCase.getResearchReports()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { _state.value = ResearchReportViewState(WorkingState.Finished, it) },
                onError = { _state.value = currentState.copy(workingState = WorkingState.Error(it)) }
            ).addTo(disposables)
    }

    fun readNote(note: Note) {
        researchReportUseCase.readNote(note.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onComplete = {
                _state.value = currentState.copy(reportList = currentState.reportList.map {
                    // Only the note with the matching id is copied with isRead true; the list
                    // comes from the state current at completion, so a refresh that landed in
                    // between is kept.
                    if (it.id == note.id) it.copy(isRead = true) else it
                })
            }).addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
