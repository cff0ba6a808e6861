/*
 * Handles the confirm button of the close-daily-event dialog. It logs the close event, stores the
 * current time in shared preferences as the last close time, and hides the daily event layout on
 * the fragment that it reaches through the listener that built the dialog.
 */
package com.privovio.chipk.screen.mainpage.customGroup

import android.content.DialogInterface
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.privovio.chipk.R
import module.SharedPreferencesManager
import module.chipk.FirebaseEvent
import java.util.Calendar

internal class CloseDailyEventDialogListener(private val listener: CloseDailyEventListener) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        FirebaseEvent.CustomGroupEvent.CloseDialog.Close.logEvent()
        val currentTimeInMillis = Calendar.getInstance().timeInMillis
        SharedPreferencesManager.getInstance().lastCloseDailyEventTime =
            currentTimeInMillis
        // requireView throws if the fragment has no view by the time the button is pressed.
        listener.fragment.requireView()
            .findViewById<ConstraintLayout>(R.id.daily_event_constraintLayout).visibility = View.GONE
    }
}
