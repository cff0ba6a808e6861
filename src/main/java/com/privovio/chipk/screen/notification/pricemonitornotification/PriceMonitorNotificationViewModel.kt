package com.privovio.chipk.screen.notification.pricemonitornotification

import androidx.lifecycle.ViewModel
import module.usecase.pricemonitor.PriceMonitorUseCase

/** The price-alert notifications page: only its Koin factory builds it; its screen is not in this tree. */
class PriceMonitorNotificationViewModel(private val pmuc: PriceMonitorUseCase) : ViewModel()
