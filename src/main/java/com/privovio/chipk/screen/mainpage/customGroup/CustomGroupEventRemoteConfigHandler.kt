/*
 * Reads the bonus VIP activity settings from remote config and sets up the fragment's event banner
 * from them: start and end times, a version, three image URLs and a link. When the fold image URL
 * is non-empty, the event area is shown and at most one of two modes is wired up. The countdown
 * banner applies while now lies between start and end, and the plain event banner applies
 * otherwise. Each mode is suppressed once the user has closed that same version. Every click
 * listener receives this handler so it can reach the fragment. The countdown mode also starts a
 * once-per-second tick stream that is tied to the fragment's disposables.
 */
package com.privovio.chipk.screen.mainpage.customGroup

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.privovio.chipk.R
import com.privovio.chipk.extension.formatRemoteConfigTime
import com.privovio.chipk.fcm.RemoteConfigKey
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import module.SharedPreferencesManager
import module.displayImage
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class CustomGroupEventRemoteConfigHandler(internal val fragment: CustomGroupPagerFragment) :
    (FirebaseRemoteConfig) -> Unit {
    override fun invoke(remoteConfig: FirebaseRemoteConfig) {
        // Both times are compared directly with now in milliseconds below, so the formatted values
        // must be on that same scale.
        val startTime = remoteConfig.getString(RemoteConfigKey.BonusBuyVIPActivityStart.key)
            .formatRemoteConfigTime()
        val endTime =
            remoteConfig.getString(RemoteConfigKey.BonusBuyVIPActivityEnd.key)
                .formatRemoteConfigTime()
        // timeInMillis is an epoch value, so the locale here does not change the number that is
        // compared.
        val now = Calendar.getInstance(Locale.TAIWAN).timeInMillis
        val version = remoteConfig.getLong(RemoteConfigKey.BonusBuyVIPActivityVersion.key)
        val foldUrl = remoteConfig.getString(RemoteConfigKey.BonusBuyVIPActivityImgUrlFold.key)
        val smallUrl = remoteConfig.getString(RemoteConfigKey.BonusBuyVIPActivityImgUrlSmall.key)
        val largeUrl = remoteConfig.getString(RemoteConfigKey.BonusBuyVIPActivityImgUrlLarge.key)
        val link =
            remoteConfig.getString(RemoteConfigKey.BonusBuyVIPActivityLink.key)
        // The two stored versions record which remote version the user closed in each mode, so a
        // close hides a banner only until the remote version changes.
        val countdownCloseVersion = SharedPreferencesManager.getInstance().lastCountdownVersion
        val eventCloseVersion = SharedPreferencesManager.getInstance().lastSeenEventVersion
        // With an empty fold URL nothing below runs, and the event area keeps whatever visibility
        // it already had.
        if (foldUrl.isNotEmpty()) {
            fragment.requireView().findViewById<ConstraintLayout>(R.id.event_constraintLayout)
                .visibility =
                View.VISIBLE
            // Example: with start 1000, end 5000 and now 3000, a stored countdown version of 2, a
            // remote version of 3 and a non-empty large URL, this is true. If now were 6000 it
            // would be false.
            val needShowCountdown =
                endTime >= now && startTime <= now && countdownCloseVersion != version && largeUrl.isNotEmpty()
            // No time window is checked here, so the plain banner can show outside start and end.
            val needShowEvent = eventCloseVersion != version && smallUrl.isNotEmpty()
            // All three images are loaded before the mode is chosen, whichever branch runs
            // afterward.
            fragment.requireView().findViewById<ImageView>(R.id.collapse_event_imageView)
                .displayImage(foldUrl)
            fragment.requireView().findViewById<ImageView>(R.id.expand_event_imageView)
                .displayImage(smallUrl)
            fragment.requireView().findViewById<ImageView>(R.id.expand_countdown_event_imageView)
                .displayImage(largeUrl)
            // The countdown banner takes priority over the regular event banner
            when {
                // The countdown branch is tested first, so it wins when both flags are true.
                needShowCountdown -> {
                    fragment.requireView()
                        .findViewById<ConstraintLayout>(R.id.collapse_event_constraintLayout)
                        .visibility = View.VISIBLE
                    fragment.requireView()
                        .findViewById<ImageView>(R.id.close_collapse_event_imageView)
                        .setOnClickListener(CloseDialogCollapseClickListener(this,version))
                    fragment.requireView()
                        .findViewById<ImageView>(R.id.collapse_event_imageView)
                        .setOnClickListener(ExpandClickListener(this))
                    fragment.requireView()
                        .findViewById<TextView>(R.id.fold_event_countdown_textView)
                        .setOnClickListener(CollapseCountdownClickListener(this))
                    fragment.requireView()
                        .findViewById<ImageView>(R.id.close_expand_countdown_event_imageView)
                        .setOnClickListener(CloseDialogCountdownClickListener(this,version))
                    fragment.requireView()
                        .findViewById<View>(R.id.click_expand_countdown_event_view)
                        .setOnClickListener(OpenCountdownLinkClickListener(this, link))
                    // The text switchers are set up only while the fragment has a context; the
                    // ticking below is started either way.
                    val context = fragment.context
                    if (context != null) {
                        val inAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in_slide_in)
                        val outAnimation =
                            AnimationUtils.loadAnimation(context, R.anim.fade_out_slide_out)
                        listOf(
                            fragment.requireView()
                                .findViewById<TextSwitcher>(R.id.hour_countdown_textSwitcher),
                            fragment.requireView()
                                .findViewById<TextSwitcher>(R.id.minute_countdown_textSwitcher),
                            fragment.requireView()
                                .findViewById<TextSwitcher>(R.id.second_countdown_textSwitcher)
                        ).forEach {
                            it.inAnimation = inAnimation
                            it.outAnimation = outAnimation
                            // Each switcher gets a factory that builds its child views with the
                            // same in and out animations.
                            it.setFactory(
                                CountdownViewFactory(
                                    animationIn = inAnimation, animationOut = outAnimation, context
                                )
                            )
                        }
                    }
                    // Ticks every second and drops stale ticks if the main thread falls behind.
                    // Each tick goes to CountdownTickFunction along with the end time, and the
                    // subscription stops when the fragment's disposables are cleared.
                    Flowable.interval(1, TimeUnit.SECONDS)
                        .onBackpressureLatest()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(onNext = CountdownTickFunction(this, endTime))
                        .addTo(fragment.disposables)
                }
                // Close listeners in this branch carry the version so that closing can be tied to
                // this exact release.
                needShowEvent -> {
                    fragment.requireView()
                        .findViewById<ConstraintLayout>(R.id.collapse_event_constraintLayout)
                        .visibility = View.VISIBLE
                    fragment.requireView()
                        .findViewById<ImageView>(R.id.close_collapse_event_imageView)
                        .setOnClickListener(CloseDialogSeenClickListener(this, version))
                    fragment.requireView()
                        .findViewById<ImageView>(R.id.collapse_event_imageView)
                        .setOnClickListener(ExpandEventClickListener(this))
                    fragment.requireView()
                        .findViewById<TextView>(R.id.fold_event_textView)
                        .setOnClickListener(CollapseClickListener(this))
                    fragment.requireView()
                        .findViewById<ImageView>(R.id.close_expand_event_imageView)
                        .setOnClickListener(CloseDialogExpandClickListener(this, version))
                    fragment.requireView()
                        .findViewById<View>(R.id.click_expand_event_view)
                        .setOnClickListener(OpenEventLinkClickListener(this, link))
                }
            }
        }
    }

}
