/*
 * Base screen for the app's main page: it builds the layout and shows the marquee banner, the
 * unread-notification badge and popup, the top-left button, ongoing-live dialogs, login-reward
 * prompts and the morning-report entry. The companion builds intents aimed at MainPageActivity,
 * each tagged with an action and extras. Each display feature follows the same path: the view
 * model publishes LiveData, an observer registered in onCreate reacts, and onResume asks the view
 * model to refresh. Popup timing is shared state: one disposable holds the notification
 * auto-dismiss timer, and the two popups are created lazily on first use.
 */
package com.privovio.chipk.screen.mainpage

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.distinctUntilChanged
import com.privovio.chipk.R
import com.privovio.chipk.databinding.ActivityMainpageBinding
import com.privovio.chipk.extension.gone
import com.privovio.chipk.extension.hideKeyboard
import com.privovio.chipk.extension.startDeepLinkOrWebViewActivity
import com.privovio.chipk.extension.visible
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.screen.dawnreport.DawnReportActivity
import com.privovio.chipk.screen.dawnreport.isDawnReportShowTime
import com.privovio.chipk.screen.loginreward.main.LoginRewardActivity
import com.privovio.chipk.screen.loginreward.main.RewardRemindPopupView
import com.privovio.chipk.screen.mainpage.customGroup.setting.CustomGroupMode
import com.privovio.chipk.screen.mainpage.index.IndexPage
import com.privovio.chipk.screen.mainpage.index.IndexSubpage
import com.privovio.chipk.screen.mainpage.news.NewsTab
import com.privovio.chipk.screen.mainpage.other.inventory.fetch.InventoryFetchActivity
import com.privovio.chipk.screen.mainpage.recommendStock.PickStockPageType
import com.privovio.chipk.screen.notification.NotificationPopupWindow
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_mainpage.*
import module.chipk.FirebaseEvent
import module.chipk.FlurryModule
import module.dialogs.NewOngoingLiveDialog
import module.event.EventObserver
import module.screenshot.ScreenshotContentObserver
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class BaseMainPageActivity: BaseActivity() {
    companion object {
        /**
         * Private, so only createIntent writes this extra; the redirect intent goes under the
         * literal key "redirectIntent" rather than a constant.
         */
        private const val IS_NEED_RENEW_MENTION = "isNeedRenewMention"

        const val ACTION_GOTO_CUSTOM_GROUP = "action.gotoCustomGroup"
        const val ARG_CUSTOM_GROUP_MODE = "argCustomGroupMode"

        const val ACTION_GOTO_RECOMMEND_STOCK = "action.gotoRecommendStock"
        const val RECOMMEND_STOCK_PAGE = "recommendStockPage"
        const val REDIRECT_INDEX = "redirectIndex"

        const val ACTION_GOTO_INDEX = "action.gotoIndex"
        const val ARG_SHOW_MASK_INFO = "argShowMaskInfo"
        const val ARG_INDEX_PAGE = "argIndexPage"

        // index forum
        const val ACTION_GOTO_INDEX_FORUM = "action.gotoIndexForum"

        const val ACTION_GOTO_NEWS = "action.gotoNews"
        const val ARG_NEWS_TAB = "argNewsTab"

        const val ACTION_IMPORT_INVENTORY = "action.importInventory"

        const val ACTION_OPEN_REWARD_DIALOG = "action.openRewardDialog"

        // 未讀通知上限顯示
        const val MAX_NOTIFY_UNREAD: Int = 99
        const val MAX_NOTIFY_DISPLAY = "99+"

        const val INVENTORY_REQUEST_CODE = 1005

        /**
         * Both extras are always written, so a null redirectIntent is stored as an explicit null
         * extra.
         */
        fun createIntent(
            context: Context?,
            isNeedRenewMention: Boolean,
            redirectIntent: Intent?
        ): Intent {
            return Intent(context, MainPageActivity::class.java).apply {
                putExtra(IS_NEED_RENEW_MENTION, isNeedRenewMention)
                putExtra("redirectIntent", redirectIntent)
            }
        }

        /**
         * Puts the mode under ARG_CUSTOM_GROUP_MODE even when it is null, and tags the intent with
         * ACTION_GOTO_CUSTOM_GROUP.
         */
        fun createCustomGroupRedirectIntent(
            context: Context?,
            customGroupMode: CustomGroupMode?
        ): Intent {
            return Intent(context, MainPageActivity::class.java).apply {
                action = ACTION_GOTO_CUSTOM_GROUP
                putExtra(ARG_CUSTOM_GROUP_MODE, customGroupMode)
            }
        }
        /**
         * Stores the page type's tag rather than the type itself, together with the position to
         * redirect to.
         */
        fun createRecommendStockRedirectIntent(
            context: Context?,
            stockPickType: PickStockPageType,
            redirectIndex: Int
        ): Intent {
            return Intent(context, MainPageActivity::class.java).apply {
                action = ACTION_GOTO_RECOMMEND_STOCK
                putExtra(RECOMMEND_STOCK_PAGE, stockPickType.tag)
                putExtra(REDIRECT_INDEX, redirectIndex)
            }
        }
        /**
         * Carries the mask flag and the target IndexPage under the ACTION_GOTO_INDEX action.
         */
        fun createIndexRedirectIntent(
            context: Context?,
            hasMask: Boolean,
            indexPage: IndexPage
        ): Intent {
            return Intent(context, MainPageActivity::class.java).apply {
                action = ACTION_GOTO_INDEX
                putExtra(ARG_SHOW_MASK_INFO, hasMask)
                putExtra(ARG_INDEX_PAGE, indexPage)
            }
        }
        /**
         * Only the action identifies this redirect; no extras are added.
         */
        fun createIndexForumRedirectIntent(
            context: Context?
        ): Intent {
            return Intent(context, MainPageActivity::class.java).apply {
                action = ACTION_GOTO_INDEX_FORUM
            }
        }
        /**
         * Unlike the other builders this one needs a non-null context; like the forum builder it
         * carries only an action.
         */
        fun createImportInventoryIntent(
            context: Context
        ): Intent {
            return Intent(context, MainPageActivity::class.java).apply {
                action = ACTION_IMPORT_INVENTORY
            }
        }
        /**
         * Tags the intent with ACTION_OPEN_REWARD_DIALOG and adds no extras.
         */
        fun createOpenRewardDialogIntent(
            context: Context?
        ): Intent {
            return Intent(context, MainPageActivity::class.java).apply {
                action = ACTION_OPEN_REWARD_DIALOG
            }
        }

        /**
         * Carries the NewsTab to open under ARG_NEWS_TAB.
         */
        fun createNewsRedirectIntent(context: Context?, tab: NewsTab): Intent {
            return Intent(context, MainPageActivity::class.java).apply {
                action = ACTION_GOTO_NEWS
                putExtra(ARG_NEWS_TAB, tab)
            }
        }

    }

    /**
     * Set by initView; every method that touches it must run after onCreate has called initView.
     */
    protected lateinit var binding: ActivityMainpageBinding
    internal val viewModel: BaseMainPageViewModel by viewModel()
    /**
     * Holds the current notification-popup dismiss timer, so a new popup can cancel the old timer
     * and onDestroy can stop a pending one.
     */
    private var notifyPopupDismissDisposable: Disposable? = null

    /**
     * Protected so subclasses can stage a custom group mode; starts as null.
     */
    protected var pendingCustomGroupMode: CustomGroupMode? = null
    /**
     * Starts at the Index page with the Taiwan index subpage; subclasses may replace it.
     */
    protected var pendingIndexPage: IndexPage = IndexPage.Index(initPage = IndexSubpage.TaiwanIndex)
    /**
     * Starts at the news forum tab; subclasses may replace it.
     */
    protected var pendingNewsTab: NewsTab = NewsTab.NewsForum

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run first: it assigns binding, which the observers below read when their
        // LiveData emits.
        initView()
        observeMarquee()
        observeUnreadNotifyCount()
        observeTopLeftButtonSetting()
        observeEvent()
        observeRewardActivity()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume lets the badge and live dialogs catch up with changes made
        // while another screen was in front.
        refreshUnreadNotifyCount()
        refreshOngoingLive()
        // 晨報打卡icon
        binding.morningNewsConstraintLayout.visibility = when {
            isDawnReportShowTime() -> View.VISIBLE
            else -> View.GONE
        }
    }

    override fun onDestroy() {
        // Cancels a pending auto-dismiss timer so its callback cannot touch the popup after the
        // activity is gone.
        notifyPopupDismissDisposable?.dispose()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            6001 -> {
                // firstOrNull yields null when grantResults is empty, as when the request is
                // cancelled, and null never equals PERMISSION_GRANTED, so nothing runs then.
                val granted = grantResults.firstOrNull()
                if (granted == PackageManager.PERMISSION_GRANTED) {
                    getKoin().get<ScreenshotContentObserver>().executeLatestUri()
                }
            }
        }
    }

    protected fun refreshUnreadNotifyCount() {
        viewModel.refreshUnreadNotifyCount()
    }

    // queue the redirect through MainActivityDialogManager
    protected fun handleRedirectIntent(redirectIntent: Intent) {
        // The redirect is not started at once; it becomes a queued item whose show runs when the
        // dialog manager reaches it.
        MainActivityDialogManager.addDialogItem(object : MainActivityDialogManager.DialogItem() {
            override fun show(context: Context) {
                // A redirect back to MainPageActivity has no dialog of its own to close, so this
                // item pops the next queued dialog right away; other redirects go through the
                // startActivityForResult overload that takes the context.
                if (isMainActivityRedirectIntent(redirectIntent)) {
                    startActivity(redirectIntent)
                    MainActivityDialogManager.popNextDialog()
                } else {
                    startActivityForResult(context, redirectIntent)
                }
            }
        })
    }

    private fun isMainActivityRedirectIntent(intent: Intent): Boolean {
        // An intent without an explicit component, such as an implicit one, has a null component
        // and yields false.
        return intent.component?.className == MainPageActivity::class.java.name
    }

    protected fun refreshOngoingLive() = viewModel.refreshOngoingLive()

    private fun initView() {
        binding = ActivityMainpageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Hides the marquee only until the marquee LiveData next emits an enabled value, since its
        // observer sets the layout visible again.
        binding.closeMarqueeImageView.setOnClickListener {
            FlurryModule.logCloseMarquee()
            marquee_constraintLayout.visibility = View.GONE
        }

        binding.marqueeAnnouncementTextView.setOnClickListener {
            // Only the first announcement's URL is used; a null marquee, an empty list or an empty
            // URL does nothing, and the click is logged only when a first announcement exists.
            viewModel.marquee.value?.announcement?.firstOrNull()?.let {
                FlurryModule.logClickMarquee()
                if (it.url.isNotEmpty()) {
                    it.url.startDeepLinkOrWebViewActivity(this@BaseMainPageActivity, "跑馬燈")
                }
            }
        }

        // 點擊進入晨報
        val view = listOf(
            binding.morningNewsTextView,
            binding.morningNewsCheckTextView,
            binding.morningNewsCheckImageView
        )
        // All three morning-report views share the same handler, so a tap on any of them logs the
        // entrance event and opens DawnReportActivity.
        view.forEach {
            it.setOnClickListener {
                FirebaseEvent.MorningNews.EnterEntrance().logEvent()
                val intent = DawnReportActivity.createIntent(this@BaseMainPageActivity)
                startActivity(intent)
            }
        }
    }

    /**
     * 跑馬燈
     */
    private fun observeMarquee() {
        viewModel.marquee.observe(this) {
            // Joins every announcement's text with one space, for example A, B and C become "A B
            // C"; when disabled the whole marquee layout is hidden.
            if (it.isEnable) {
                marquee_constraintLayout.visible()
                val spannableString = SpannableStringBuilder()
                it.announcement.forEachIndexed { index, marqueeAnnouncement ->
                    if (index != 0) {
                        spannableString.append(" ")
                    }
                    spannableString.append(marqueeAnnouncement.text)
                }
                marquee_announcement_textView.text = spannableString
            } else {
                marquee_constraintLayout.gone()
            }
        }
    }

    private fun observeUnreadNotifyCount() {
        // distinctUntilChanged drops repeated equal counts, so the same count arriving twice does
        // not reshow the popup.
        viewModel.unreadCount
            .distinctUntilChanged()
            .observe(this) { unreadCount ->
                updateUnreadNotifyCount(unreadCount)
            }
    }

    private fun observeEvent() {
        viewModel.event.observe(this, EventObserver { event ->
            when (event) {
                is MainPageEvent.UnreadOngoingLive -> {
                    // Opens one dialog per unread live room; each marks only its own room as read
                    // when it is dismissed.
                    for (room in event.lives) {
                        NewOngoingLiveDialog.createDialog(this, room)
                            .apply {
                                this.setOnDismissListener {
                                    viewModel.readLive(liveId = room.id)
                                }
                            }
                            .show()
                    }
                }
            }
        })
    }

    private fun observeTopLeftButtonSetting() {
        // Icon and click action are replaced on each emission; setOnClickListener drops the
        // previous listener, so only the latest setting handles taps.
        viewModel.buttonSetting.observe(this) { setting ->
            binding.punchCardImageView.apply {
                setImageDrawable(ContextCompat.getDrawable(this@BaseMainPageActivity, setting.icon))
                setOnClickListener {
                    setting.clickEvent(context = this.context)
                }
            }
        }
    }

    private fun observeRewardActivity() {
        // Either opens the login reward page, with or without its dialog, or shows the reward
        // tooltip popup with one of two images.
        viewModel.rewardCampaignEvent.observe(this) { event ->
            when (event) {
                is LoginRewardCampaignEvent.AutoEnterRewardPage -> {
                    // 自動導頁到簽到懸賞狀態頁面
                    val intent = LoginRewardActivity.createIntent(
                        context = this,
                        isShowDialog = event.isAutoOpenNotify
                    )
                    startActivity(intent)
                }
                is LoginRewardCampaignEvent.ShowNotifyPopup -> {
                    // 提示彈窗
                    showLoginRewardPopup(
                        drawableId = R.drawable.check_in_tooltips_a
                    )
                }
                is LoginRewardCampaignEvent.ShowNotifyAutoSignIn -> {
                    // 提示彈窗 - 自動打卡
                    showLoginRewardPopup(
                        drawableId = R.drawable.check_in_tooltips_b
                    )
                }
            }
        }
    }

    /**
     * 更新未讀數量
     */
    private fun updateUnreadNotifyCount(unreadCount: Int) {
        // Zero hides the badge; 5 shows "5", 99 shows "99", and 120 exceeds MAX_NOTIFY_UNREAD so
        // it shows MAX_NOTIFY_DISPLAY.
        binding.textViewNotificationUnreadcount.apply {
            visibility =
                if (unreadCount > 0) View.VISIBLE
                else View.GONE

            if (unreadCount > MAX_NOTIFY_UNREAD)
                text = MAX_NOTIFY_DISPLAY
            else
                text = unreadCount.toString()
        }

        // Any positive count asks for the popup; showNewNotifyPopup itself ignores the request
        // while the popup is already showing.
        if (unreadCount > 0) {
            showNewNotifyPopup()

        }
    }

    /**
     * 顯示浮動通知
     */
    private fun showNewNotifyPopup() {
        // Returning here keeps one popup at a time and keeps the running timer from being
        // restarted.
        if (newNotifyPopupWindow.isShowing) {
            return
        }

        binding.textViewNotificationUnreadcount.apply {
            // The badge may have just changed from GONE to VISIBLE, so showing is delayed to the
            // next pre-draw, when the anchor view has been laid out.
            doOnPreDraw {
                newNotifyPopupWindow.show(it)
                // Dropping the previous timer first keeps an older timer from dismissing this new
                // popup early.
                notifyPopupDismissDisposable?.dispose()
                // Completable.timer fires on RxJava's computation scheduler by default, so
                // observeOn moves the dismiss to the main thread; after 3000 ms the popup is
                // closed if it is still open.
                notifyPopupDismissDisposable = Completable.timer(3000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onComplete = {
                            if (newNotifyPopupWindow.isShowing) {
                                newNotifyPopupWindow.dismiss()
                            }
                        }
                    )
            }
        }
    }

    /**
     * 顯示簽到提示彈窗
     */
    private fun showLoginRewardPopup(@DrawableRes drawableId: Int) {
        // Keeps a second reward event from reshowing the tooltip while one is visible.
        if (rewardRemindPopupView.isShowing)
            return
        binding.punchCardImageView.apply {
            when {
                // An anchor that is laid out with no pending layout can be used at once; otherwise
                // its position is not final yet.
                ViewCompat.isLaidOut(this).and(isLayoutRequested.not()) -> {
                    rewardRemindPopupView.setImage(
                        drawableId = drawableId
                    )
                    rewardRemindPopupView.show(this)
                }
                else -> {
                    // Waits for the next layout pass before showing the tooltip, so the popup is
                    // anchored at the button's final position.
                    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(view: View, p1: Int, p2: Int, p3: Int, p4: Int, p5: Int, p6: Int, p7: Int, p8: Int) {
                            // Removing itself first makes the listener run once, so later layout
                            // changes do not show the tooltip again.
                            view.removeOnLayoutChangeListener(this)
                            rewardRemindPopupView.setImage(
                                drawableId = drawableId
                            )
                            rewardRemindPopupView.show(view)
                        }
                    })
                }
            }
        }
    }

    /**
     * Public so other code can start the inventory fetch screen; its result returns under
     * INVENTORY_REQUEST_CODE.
     */
    fun startInventoryImportActivity() {
        val intent = InventoryFetchActivity.createIntent(this)
        startActivityForResult(intent, INVENTORY_REQUEST_CODE)
    }

    /**
     * Created on first use and reused afterward, so isShowing checks refer to one shared popup.
     */
    private val newNotifyPopupWindow by lazy {
        NotificationPopupWindow(this)
    }
    
    /**
     * Lazily built like the notification popup; the reward tooltip calls reuse this single
     * instance.
     */
    private val rewardRemindPopupView by lazy { 
        RewardRemindPopupView(this)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Super runs first so the touched view receives the event before focus is cleared; its
        // result is returned unchanged.
        val dispatchTouchEvent = super.dispatchTouchEvent(event)
        if (event.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (view is EditText) {
                val outRect = Rect()
                view.getGlobalVisibleRect(outRect)
                // Compares the raw touch point with the focused field's global visible rectangle;
                // a touch outside it clears focus and hides the keyboard, while a touch inside
                // leaves typing undisturbed.
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    view.clearFocus()
                    hideKeyboard()
                }
            }
        }
        return dispatchTouchEvent
    }
}
