/*
 * Builds, without showing, an alert that announces a live in progress with the room's title; its
 * only button just closes it.
 */
package module.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.privovio.backend2.media.service.LiveRoom

/** Tells of a live on air now. */
object NewOngoingLiveDialog {
    fun createDialog(context: Context, room: LiveRoom): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle("直播進行中")
            .setMessage(room.title)
            .setPositiveButton("我知道了", null)
            .create()
}
