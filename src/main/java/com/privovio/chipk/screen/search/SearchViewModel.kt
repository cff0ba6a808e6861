package com.privovio.chipk.screen.search

import androidx.lifecycle.ViewModel
import module.usecase.popularstocks.PopularStocksUseCase

/** Stock search with popular stocks; its screen is not part of this tree. */
class SearchViewModel(private val popularStocksUseCase: PopularStocksUseCase) : ViewModel()
