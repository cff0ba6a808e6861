/*
 * Reads and writes the member's push preference per push type through the notification API,
 * sending the guid, app id and auth token with every call.
 */
package module.repository.notifacationbranch

import com.privovio.chipk.internal.User
import com.privovio.mobilebackend.notification.NotificationApi
import com.privovio.mobilebackend.notification.model.ParamSetIsNeedPushByPushType
import com.privovio.mobilebackend.notification.model.PushType
import com.privovio.mobilebackend.notification.model.RequestGetIsNeedPushListByPushType
import io.reactivex.Completable
import io.reactivex.Single

/** Which kinds of push the member has turned on, kept on the notification service. */
class NotificationSettingsRepository(
    private val notificationApi: NotificationApi,
    private val user: User
) {
    /**
     * Asks for a one-type list and picks the entry for that type. If the response lacks it, first
     * throws and the Single fails with NoSuchElementException.
     */
    fun isNeedPush(pushType: PushType): Single<Boolean> =
        notificationApi.getIsNeedPushListByPushType(
            RequestGetIsNeedPushListByPushType(listOf(pushType), user.guid, user.appId, 0),
            user.authToken
        ).map { response -> response.result.first { it.pushTargetType == pushType }.isNeedPush }

    /**
     * Only success or failure is kept. The setter's response value is discarded.
     */
    fun setNeedPush(pushType: PushType, isNeedPush: Boolean): Completable =
        notificationApi.setIsNeedPushByPushType(
            ParamSetIsNeedPushByPushType(pushType, isNeedPush, user.guid, user.appId, 0),
            user.authToken
        ).ignoreElement()
}
