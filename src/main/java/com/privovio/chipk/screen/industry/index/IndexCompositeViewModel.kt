package com.privovio.chipk.screen.industry.index

import androidx.lifecycle.ViewModel
import module.usecase.indexcomposite.GetIndexCompositeUseCase
import module.usecase.instanttick.InstantTickUseCase

/**
 * An industry index's composite stocks; its screen is not in this tree, so only its constructor is.
 */
class IndexCompositeViewModel(
    private val getIndexCompositeUseCase: GetIndexCompositeUseCase,
    private val instantTickUseCase: InstantTickUseCase
) : ViewModel()
