/*
 * Koin recipe that builds ResearchReportViewModel, resolving its research report use case by type.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.mainpage.news.research.ResearchReportViewModel

import org.koin.core.definition.Definition

internal val ResearchReportViewModelDefinition: Definition<ResearchReportViewModel> = {
    ResearchReportViewModel(researchReportUseCase = get())
}
