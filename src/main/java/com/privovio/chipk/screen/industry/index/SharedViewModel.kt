package com.privovio.chipk.screen.industry.index

import androidx.lifecycle.ViewModel

/** The industry index pages' shared ViewModel, as di/IndustrySharedViewModelDefinition builds it (its pages are not in this tree). */
class SharedViewModel : ViewModel()
