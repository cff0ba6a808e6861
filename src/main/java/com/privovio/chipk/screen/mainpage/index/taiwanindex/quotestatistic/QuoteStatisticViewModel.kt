package com.privovio.chipk.screen.mainpage.index.taiwanindex.quotestatistic

import androidx.lifecycle.ViewModel

/**
 * The Taiwan index tab's quote statistics; its screen is not in this tree, so only its constructor is.
 */
class QuoteStatisticViewModel : ViewModel()
