package com.privovio.chipk.screen.mainpage.news.research

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.privovio.chipk.di.ResearchReportViewModelDefinition
import com.privovio.mobilebackend.notes.CMNotesService
import com.privovio.mobilebackend.notes.NoteRecord
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import module.WorkingState
import module.repository.note.ReadNoteRepository
import module.repository.note.ReadNoteRepositoryImpl
import module.usecase.news.newsUseCaseModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ResearchReportViewModelTest {
    @Before
    fun setUp() {
        StandInServer.clear()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        startKoin {
            androidContext(ApplicationProvider.getApplicationContext<Application>())
            modules(newsUseCaseModule, module {
                single<ReadNoteRepository> { ReadNoteRepositoryImpl(get()) }
                viewModel(definition = ResearchReportViewModelDefinition)
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun reportsNewestFirstAndAReadReportStaysRead() {
        val reports = StandInServer.table<NoteRecord>(CMNotesService.RESEARCH_REPORTS)
        reports += NoteRecord(1L, "old", "", 1_700_000_000L, 3, 0)
        reports += NoteRecord(2L, "new", "", 1_700_000_100L, 5, 99)
        val viewModel = KoinContextHandler.get().get<ResearchReportViewModel>()

        viewModel.readNote(viewModel.state.value!!.reportList.last())
        viewModel.refresh()

        val state = viewModel.state.value!!
        assertEquals(WorkingState.Finished, state.workingState)
        assertEquals(listOf("new" to false, "old" to true), state.reportList.map { it.title to it.isRead })
    }
}
