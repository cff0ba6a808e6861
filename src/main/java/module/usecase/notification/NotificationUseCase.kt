package module.usecase.notification

import com.privovio.backend2.notification.service.NotificationWeb
import com.privovio.chipk.internal.User
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

interface NotificationUseCase {
    /** How many of the member's notifications are unread. */
    fun getUnreadCount(): Single<Int>
}

class NotificationUseCaseImpl(
    private val user: User,
    private val notificationWeb: NotificationWeb
) : NotificationUseCase {
    override fun getUnreadCount(): Single<Int> = rxSingle {
        notificationWeb.getUnreadCount(user.guid, user.authToken).getOrThrow()
    }
}
