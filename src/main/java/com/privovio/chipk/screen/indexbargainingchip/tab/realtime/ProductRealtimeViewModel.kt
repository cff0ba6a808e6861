package com.privovio.chipk.screen.indexbargainingchip.tab.realtime

import androidx.lifecycle.ViewModel

/**
 * The index page's realtime tab; its screen is not in this tree, so only its constructor is.
 */
class ProductRealtimeViewModel : ViewModel()
