package com.privovio.chipk.di

import com.privovio.chipk.screen.news.list.NewsListViewModel

import org.koin.core.definition.Definition

// The first definition parameter is passed through as the view model's String argument.
internal val NewsListViewModelDefinition: Definition<NewsListViewModel>
    get() = { params ->
        NewsListViewModel(
            adUnitId = params.component1(),
            adUseCase = get(),
            oceanArticleUseCase = get(),
            newsListUseCase = get()
        )
    }
