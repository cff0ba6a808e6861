/*
 * Each constant inflates its own layout and wires its buttons to the hosting DialogActivity, which
 * calls createView once in onCreate and uses the result as its content. Every button path ends in
 * activity.finish(), so dismissing a dialog also closes the hosting activity. NotificationV2 reads
 * its image from Firebase Remote Config when the view is built and its link when the button is
 * clicked. It then sends the link through deep-link resolution before falling back to a web view.
 */
package com.privovio.chipk.screen.dialog

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privovio.chipk.R
import com.privovio.chipk.deeplink.DeepLinkUtils
import com.privovio.chipk.fcm.RemoteConfigKey
import com.privovio.chipk.screen.webview.WebViewActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import module.ChipKImage
import module.chipk.FlurryModule
import module.displayImage
import module.limitevent.TimeLimitEventUtils

/**
 * 畫面可以顯示的對話框種類
 */
enum class DialogType {

    /**
     * 新功能介紹
     */
    NewFeature {
        override fun createView(activity: DialogActivity): View {
            // Inflated with a null parent, so the root element's layout params are not resolved
            // against a container before setContentView attaches the view.
            return activity.layoutInflater.inflate(R.layout.activity_new_feature, null)
                .apply {
                    val closeButton = this.findViewById<View>(R.id.finish_button)
                    closeButton.setOnClickListener { activity.finish() }

                    // 預覽時導向台股指數頁
                    val newFeaturePreviewCallback = { NewFeaturePreviewDialogItem() }

                    val previewButton = findViewById<View>(R.id.preview_button)
                    previewButton.setOnClickListener {
                        // The preview item opens the main page on the Taiwan index subpage and
                        // pops the next queued dialog, and only then does this activity finish.
                        newFeaturePreviewCallback().show(activity)
                        activity.finish()
                    }

                    val imageView = findViewById<ImageView>(R.id.newFeatureAnimation_imageView)
                    // Plays the animated GIF resource inside the image view.
                    ChipKImage.displayGif(activity, R.drawable.gif_newfunction_popup, imageView)
                }
        }
    },
    NewFeature2 {
        override fun createView(activity: DialogActivity): View {
            return activity.layoutInflater.inflate(R.layout.activity_new_feature2, null)
                .apply {
                    val listener = View.OnClickListener { activity.finish() }

                    findViewById<View>(R.id.finish_button).setOnClickListener(listener)
                    // Both buttons share one listener, so the preview button only dismisses,
                    // exactly like the close button.
                    findViewById<View>(R.id.preview_button).setOnClickListener(listener)
                }
        }
    },
    /**
     * 限時活動進行中的提醒
     */
    TimeLimitEventIsActive {
        override fun createView(activity: DialogActivity): View {
            return activity.layoutInflater.inflate(R.layout.dialog_in_duration_time_limit_event, null)
                .apply {
                    findViewById<TextView>(R.id.event_duration_textView).apply {
                        // The duration text is set once when the view is built and is not
                        // refreshed while the dialog stays open.
                        text = TimeLimitEventUtils.getDurationText()
                    }
                    findViewById<View>(R.id.i_know_button).setOnClickListener {
                        activity.finish()
                    }
                }
        }
    },
    /**
     * 通知視窗
     */
    NotificationV2 {
        override fun createView(activity: DialogActivity): View {
            return activity.layoutInflater.inflate(R.layout.activity_notification_v2, null)
                .apply {
                    val config = FirebaseRemoteConfig.getInstance()
                    // The image URL is read once here, but the click handler reads the link URL
                    // again from the config active at click time.
                    val imageUrl = config.getString(RemoteConfigKey.NotificationV2Image.key)
                    val imageView = findViewById<ImageView>(R.id.notification_image_imageView)

                    imageView.displayImage(imageUrl)

                    findViewById<View>(R.id.preview_button_view).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(clickedView: View?) {
                            val config = FirebaseRemoteConfig.getInstance()
                            val url = config.getString(RemoteConfigKey.NotificationV2Url.key)

                            // An empty URL skips navigation, but the click is still logged and the
                            // dialog still closes.
                            if (url.isNotEmpty()) {
                                // When getTargetIntentFromDeepLink returns an intent, the matching
                                // in-app screen opens. On null, the same URL opens in
                                // WebViewActivity titled 每日圖片公告.
                                val targetIntent = DeepLinkUtils.getTargetIntentFromDeepLink(activity, Uri.parse(url))
                                if (targetIntent != null) {
                                    activity.startActivity(targetIntent)
                                } else {
                                    activity.startActivity(WebViewActivity.createIntent(activity, url, false, "每日圖片公告"))
                                }
                            }

                            // Logged on every confirm click, whether or not a URL was present.
                            FlurryModule.logClickDailyNotificationV2("確認")

                            activity.finish()
                        }

                    })

                    findViewById<View>(R.id.finish_button_view).setOnClickListener {
                        activity.finish()
                    }
                }
        }
    };

    /**
     * 創建這個物件要顯示的 View
     *
     * @param activity DialogActivity 物件
     */
    abstract fun createView(activity: DialogActivity): View
}
