/*
 * Builds a ForumNotificationViewModel for Koin, resolving its single dependency from the calling
 * scope by type. The definition parameters are ignored.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.notification.forumnotification.ForumNotificationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ForumNotificationViewModelFactory : (Scope, DefinitionParameters) -> ForumNotificationViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ForumNotificationViewModel {
        return ForumNotificationViewModel(
            nuc = scope.get()
        )
    }
}
