package com.privovio.chipk.screen.notificationconsole

import androidx.lifecycle.ViewModel
import com.privovio.chipk.internal.User
import com.privovio.mobilebackend.notification.NotificationApi

/** The notification console's ViewModel, as di/NotificationConsoleViewModelDefinition builds it (its page is not in this tree). */
class NotificationConsoleViewModel(private val user: User, private val notificationApi: NotificationApi) : ViewModel()
