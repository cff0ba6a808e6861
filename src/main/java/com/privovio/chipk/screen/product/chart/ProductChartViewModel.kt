package com.privovio.chipk.screen.product.chart

import androidx.lifecycle.ViewModel

/** A product chart's ViewModel, as di/ProductChartViewModelDefinition builds it (its page is not in this tree). */
class ProductChartViewModel : ViewModel()
