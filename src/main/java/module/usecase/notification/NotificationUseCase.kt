/*
 * Wraps the notification service for the current member. Each call sends the member's guid and
 * auth token from a coroutine-backed Rx type, and a service failure surfaces as the Rx error.
 */
package module.usecase.notification

import com.privovio.backend2.notification.service.MemberNotification
import com.privovio.backend2.notification.service.NotificationWeb
import com.privovio.chipk.internal.User
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle

interface NotificationUseCase {
    /** How many of the member's notifications are unread. */
    fun getUnreadCount(): Single<Int>

    /** The member's notifications, newest first. */
    fun getNotifications(): Single<List<MemberNotification>>

    /**
     * sn identifies the one notification to mark read.
     */
    fun read(sn: Long): Completable
}

class NotificationUseCaseImpl(
    private val user: User,
    private val notificationWeb: NotificationWeb
) : NotificationUseCase {
    override fun getUnreadCount(): Single<Int> = rxSingle {
        notificationWeb.getUnreadCount(user.guid, user.authToken).getOrThrow()
    }

    override fun getNotifications(): Single<List<MemberNotification>> = rxSingle {
        notificationWeb.getNotifications(user.guid, user.authToken).getOrThrow()
    }

    /**
     * Nothing is sent until the Completable is subscribed. getUnreadCount has to be requested
     * again to see the lower count.
     */
    override fun read(sn: Long): Completable = rxCompletable {
        notificationWeb.markRead(user.guid, user.authToken, sn).getOrThrow()
    }
}
