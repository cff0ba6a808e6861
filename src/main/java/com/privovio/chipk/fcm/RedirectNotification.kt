/*
 * Models what a tapped push leads to and the values its tap reports, both Parcelable so they can
 * travel in an Intent. NotificationFactory turns the data map into a NotificationType, whose
 * getTargetIntent supplies the page intent. NotificationLogParameter carries the counted fields.
 */
package com.privovio.chipk.fcm

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.privovio.chipk.deeplink.DeepLinkUtils
import module.chipk.FirebaseEvent

/** What a push notification opens when tapped, and the event its tap logs. */
sealed class NotificationType : Parcelable {
    /**
     * Null means the notification has no page of its own to open.
     */
    abstract fun getTargetIntent(context: Context): Intent?

    fun logClickEvent() = FirebaseEvent.PushNotification.Clicked.logEvent()

    /** A notification whose data may carry a deep link ([url]); without one it opens no page of its own. */
    class General(val url: String = "") : NotificationType() {
        // An empty url short-cuts to null before any parsing; any other string is handed to
        // DeepLinkUtils as a Uri.
        override fun getTargetIntent(context: Context): Intent? =
            if (url.isEmpty()) null else DeepLinkUtils.getTargetIntentFromDeepLink(context, Uri.parse(url))

        // Only url is written, and createFromParcel reads it back with null as empty, so an empty
        // url round-trips unchanged.
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(url)

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<General> {
            override fun createFromParcel(parcel: Parcel) = General(parcel.readString().orEmpty())
            override fun newArray(size: Int) = arrayOfNulls<General>(size)
        }
    }
}

/** Makes a notification's type from its data message. */
object NotificationFactory {
    const val KEY_URL = "url"

    /**
     * Every push becomes General. A data map without the url key gives General(""), whose target
     * intent is null.
     */
    fun create(data: Map<String, String>): NotificationType = NotificationType.General(data[KEY_URL].orEmpty())
}

/** What a tapped push notification reports to the notification service's click count. */
data class NotificationLogParameter(val sn: Long, val analyticsId: Long, val title: String, val message: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel must read in this same order, two longs and then two strings;
        // reordering either side mixes up the fields.
        parcel.writeLong(sn)
        parcel.writeLong(analyticsId)
        parcel.writeString(title)
        parcel.writeString(message)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<NotificationLogParameter> {
        override fun createFromParcel(parcel: Parcel) =
            NotificationLogParameter(parcel.readLong(), parcel.readLong(), parcel.readString().orEmpty(), parcel.readString().orEmpty())
        override fun newArray(size: Int) = arrayOfNulls<NotificationLogParameter>(size)
    }
}
