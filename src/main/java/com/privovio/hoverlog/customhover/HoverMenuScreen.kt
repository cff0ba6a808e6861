/*
 * Builds a fullscreen hover panel where the user turns Flurry, Firebase and user-behavior logging
 * on or off and sets how long a log lasts, in whole seconds. Each checkbox starts from
 * HoverSharedPreferenceManager, writes changes back there, then calls its matching optional
 * callback. The seek bar's progress n stands for n + 1 seconds: the label shows n + 1 and the
 * stored time is (n + 1) * 1000 ms. Dragging only updates the label until the touch ends, when the
 * time is saved, while the plus and minus buttons update both on each click.
 */
package com.privovio.hoverlog.customhover

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.privovio.hoverlog.R
import com.privovio.hoverlog.hover.Content

class HoverMenuScreen @JvmOverloads constructor(
    private val mContext: Context,
    private val flurryLogAction: ((Boolean) -> Unit)? = null,
    private val firebaseLogAction: ((Boolean) -> Unit)? = null,
    private val userBehaviorLogAction: ((Boolean) -> Unit)? = null
) : ConstraintLayout(mContext), Content, SeekBar.OnSeekBarChangeListener {

    /**
     * Assigned while createScreenView builds mWholeScreen; the button handlers and
     * onProgressChanged read it afterwards.
     */
    private lateinit var progressIndicatorTextView: TextView

    /**
     * Built once at construction and returned by getView; inflated with attachToRoot false, so it
     * is not added as a child of this layout.
     */
    private val mWholeScreen: View = createScreenView()

    private fun createScreenView(): View {
        val hoverSharedPreferences: HoverSharedPreferenceManager =
            HoverSharedPreferenceManager.getInstance(context)
        return LayoutInflater.from(mContext)
            .inflate(R.layout.layout_hover_show_content, this, false).apply {
                findViewById<CheckBox>(R.id.flurry_enable_checkbox).apply {
                    // The saved state is set before the listener is attached, so restoring it
                    // neither writes the preference back nor fires the callback; the same order
                    // holds for the next two checkboxes.
                    isChecked = hoverSharedPreferences.isLogFlurry
                    setOnCheckedChangeListener { _, isChecked ->
                        hoverSharedPreferences.isLogFlurry = isChecked
                        flurryLogAction?.invoke(isChecked)
                    }
                }

                findViewById<CheckBox>(R.id.firebase_enable_checkbox).apply {
                    isChecked = hoverSharedPreferences.isLogFirebase
                    setOnCheckedChangeListener { _, isChecked ->
                        hoverSharedPreferences.isLogFirebase = isChecked
                        firebaseLogAction?.invoke(isChecked)
                    }
                }

                findViewById<CheckBox>(R.id.user_behavior_enable_checkbox).apply {
                    isChecked = hoverSharedPreferences.isLogUserBehavior
                    setOnCheckedChangeListener { _, isChecked ->
                        hoverSharedPreferences.isLogUserBehavior = isChecked
                        userBehaviorLogAction?.invoke(isChecked)
                    }
                }

                val logExistTimeSeekBar = findViewById<SeekBar>(R.id.log_exist_time_seekBar)
                progressIndicatorTextView =
                    findViewById<TextView>(R.id.seekBar_progress_indicator_textView)
                // Example: a stored 5000 ms gives 5 - 1 = 4, shown as 5; SeekBar clamps values
                // outside its range, so anything under 1000 ms lands on the minimum.
                logExistTimeSeekBar?.setProgress(
                    getProgressSecond(
                        HoverSharedPreferenceManager.getInstance(
                            mContext
                        ).logExistTime
                    )
                )
                logExistTimeSeekBar?.setOnSeekBarChangeListener(this@HoverMenuScreen)
                progressIndicatorTextView.text = getValuePlusOne(
                    logExistTimeSeekBar.progress
                ).toString()

                findViewById<Button>(R.id.seekBar_progress_plus_button).setOnClickListener {
                    // Progress set in code arrives with fromUser false, so onProgressChanged skips
                    // it and this handler updates the label and saves by itself; at the maximum
                    // the progress stays clamped and the same time is saved again.
                    logExistTimeSeekBar.progress = logExistTimeSeekBar.progress + 1
                    progressIndicatorTextView.text = getValuePlusOne(
                        logExistTimeSeekBar.progress
                    ).toString()
                    HoverSharedPreferenceManager.getInstance(mContext)
                        .logExistTime = getExistTime(logExistTimeSeekBar.progress)
                }

                findViewById<Button>(R.id.seekBar_progress_minus_button).setOnClickListener {
                    // At progress 0 the clamp keeps it at 0, so the stored time stays 1000 ms.
                    logExistTimeSeekBar.progress = logExistTimeSeekBar.progress - 1
                    progressIndicatorTextView.text = getValuePlusOne(
                        logExistTimeSeekBar.progress
                    ).toString()
                    HoverSharedPreferenceManager.getInstance(mContext)
                        .logExistTime = getExistTime(logExistTimeSeekBar.progress)
                }
            }
    }

    override fun getView(): View {
        return mWholeScreen
    }

    override fun isFullscreen(): Boolean {
        return true
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Skips programmatic changes, which the setup and button handlers already label.
        if (!fromUser) return
        progressIndicatorTextView.text = getValuePlusOne(progress).toString()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (seekBar == null) return
        // Example: releasing at progress 9 stores 10000 ms.
        HoverSharedPreferenceManager.getInstance(mContext)
            .logExistTime = getExistTime(seekBar.progress)
    }

    override fun onShown() {

    }

    override fun onHidden() {

    }

    // Inverse of getExistTime: a progress of n stands for n + 1 seconds
    private fun getProgressSecond(existTime: Long): Int {
        // Integer division drops any part under a second: 5999 ms gives 5 - 1 = 4.
        return (existTime / 1000).toInt() - 1
    }

    private fun getExistTime(progress: Int): Long {
        // Example: progress 4 gives 5 seconds, stored as 5000 ms.
        return getValuePlusOne(progress) * 1000L
    }

    private fun getValuePlusOne(value: Int): Int {
        return value + 1
    }

}
