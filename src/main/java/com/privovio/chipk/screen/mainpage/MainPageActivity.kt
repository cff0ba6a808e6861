/*
 * Hosts the main page's bottom tabs and their root pages as fragments tagged with the MainPageType
 * name; pages are hidden and shown rather than replaced. Selecting or reselecting a tab runs
 * showPage, which builds or reuses the page and then fills the top area from it. A redirect intent
 * first stores values in the pending fields, marks the tab as renewed and selects it, so showPage
 * drops the old page and createPage builds a new one with those values. The page attaches to
 * MainActivityDialogManager on resume and detaches on destroy.
 */
package com.privovio.chipk.screen.mainpage

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.privovio.chipk.screen.loginreward.main.LoginRewardActivity
import com.privovio.chipk.screen.mainpage.base.MainPageBaseFragment
import com.privovio.chipk.screen.mainpage.customGroup.CustomGroupPagerFragment
import com.privovio.chipk.screen.mainpage.customGroup.setting.CustomGroupMode
import com.privovio.chipk.screen.mainpage.index.IndexFragment
import com.privovio.chipk.screen.mainpage.index.IndexPage
import com.privovio.chipk.screen.mainpage.inventory.RootInventoryFragment
import com.privovio.chipk.screen.mainpage.media.MediaPageStatus
import com.privovio.chipk.screen.mainpage.media.MediaPagerFragment
import com.privovio.chipk.screen.mainpage.news.NewsFragment
import com.privovio.chipk.screen.mainpage.news.NewsTab
import com.privovio.chipk.screen.mainpage.other.OtherFragment
import com.privovio.chipk.screen.mainpage.recommendStock.PickStockPageType
import com.privovio.chipk.screen.mainpage.recommendStock.RecommendStockFragment
import com.privovio.chipk.screen.notification.NotificationActivity
import module.SharedPreferencesManager
import module.chipk.UserBehaviorEvent

/**
 * The main page: one root page per bottom tab (the inventory tab only once holdings are imported),
 * the tab's own top bar or title, and the pages the redirect intents name.
 */
class MainPageActivity : BaseMainPageActivity() {

    /**
     * Read once per activity instance, so importing holdings changes the tabs only when the main
     * page is created again.
     */
    private val mainPageTypes: List<MainPageType> by lazy {
        if (SharedPreferencesManager.getInstance().isInventoryImported) MainPageType.IMPORT_INVENTORY_MAIN_TYPES
        else MainPageType.DEFAULT_MAIN_TYPES
    }

    private var pendingPickStockPage: PickStockPageType? = null
    private var pendingPickStockIndex = 0
    private var pendingHasMask = false

    /** The tabs whose page must be made again with the values a redirect gave. */
    private val renewedTypes = mutableSetOf<MainPageType>()

    /**
     * Requires a selected tab: with none, the position is -1 and the lookup throws.
     */
    val currentType: MainPageType
        get() = mainPageTypes[binding.mainpageTabLayout.selectedTabPosition]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.notificationImageView.setOnClickListener {
            startActivity(NotificationActivity.createIntent(this))
        }
        mainPageTypes.forEach { type ->
            binding.mainpageTabLayout.addTab(binding.mainpageTabLayout.newTab().setText(type.pageName).setIcon(type.unSelectedIconResourceId), false)
        }
        binding.mainpageTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                mainPageTypes[tab.position].run {
                    tab.setIcon(iconResourceId)
                    logFirebaseEvent()
                    UserBehaviorEvent.MainPageTab(userBehaviorEvent, pageName).logEvent()
                }
                showPage(mainPageTypes[tab.position])
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.setIcon(mainPageTypes[tab.position].unSelectedIconResourceId)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // Reselecting shows the page again, and rebuilds it if a redirect marked its tab
                // renewed.
                showPage(mainPageTypes[tab.position])
            }
        })
        // The listener must be registered first, because this selection fires onTabSelected, which
        // builds the first page.
        selectType(mainPageTypes.first())
        // Handled after a tab is selected, since redirectTo reads currentType.
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        MainActivityDialogManager.attach(this)
    }

    override fun onDestroy() {
        MainActivityDialogManager.detach(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == MainActivityDialogManager.REQUEST_CODE) {
            // A page that a DialogItem opened has returned, so the queue moves on.
            MainActivityDialogManager.popNextDialog()
        }
    }

    private fun handleIntent(intent: Intent) {
        when (intent.action) {
            ACTION_GOTO_CUSTOM_GROUP -> {
                // pendingCustomGroupMode becomes null when the extra is missing or of another
                // type, and the page then falls back to REALTIME.
                pendingCustomGroupMode = intent.getSerializableExtra(ARG_CUSTOM_GROUP_MODE) as? CustomGroupMode
                redirectTo(MainPageType.CUSTOM_STOCK)
            }
            ACTION_GOTO_RECOMMEND_STOCK -> {
                pendingPickStockPage = PickStockPageType.getByTag(intent.getIntExtra(RECOMMEND_STOCK_PAGE, 0))
                pendingPickStockIndex = intent.getIntExtra(REDIRECT_INDEX, 0)
                redirectTo(MainPageType.PICK_STOCK)
            }
            ACTION_GOTO_INDEX -> {
                pendingHasMask = intent.getBooleanExtra(ARG_SHOW_MASK_INFO, false)
                (intent.getSerializableExtra(ARG_INDEX_PAGE) as? IndexPage)?.let { pendingIndexPage = it }
                redirectTo(MainPageType.INDEX)
            }
            ACTION_GOTO_INDEX_FORUM -> redirectTo(MainPageType.INDEX)
            ACTION_GOTO_NEWS -> {
                (intent.getSerializableExtra(ARG_NEWS_TAB) as? NewsTab)?.let { pendingNewsTab = it }
                redirectTo(MainPageType.NEWS)
            }
            ACTION_IMPORT_INVENTORY -> startInventoryImportActivity()
            ACTION_OPEN_REWARD_DIALOG -> startActivity(LoginRewardActivity.createIntent(this, true))
        }
        // A nested redirect intent is handled after the action, whatever the action was.
        intent.getParcelableExtra<Intent>("redirectIntent")?.let { handleRedirectIntent(it) }
    }

    private fun redirectTo(type: MainPageType) {
        // A tab that this instance lacks ignores the redirect, as INVENTORY does before holdings
        // are imported. The pending values set just before are kept for a later build.
        if (type !in mainPageTypes) return
        renewedTypes += type
        // On the current tab the page is shown again directly; otherwise selecting the tab runs
        // showPage through the listener.
        if (currentType == type) showPage(type) else selectType(type)
    }

    private fun selectType(type: MainPageType) {
        binding.mainpageTabLayout.getTabAt(mainPageTypes.indexOf(type))?.select()
    }

    private fun showPage(type: MainPageType) {
        val tag = type.name
        val transaction = supportFragmentManager.beginTransaction()
        // Every other fragment the manager holds is hidden, so only this tab's page stays visible.
        supportFragmentManager.fragments.filter { it.tag != tag }.forEach { transaction.hide(it) }
        var fragment = supportFragmentManager.findFragmentByTag(tag)
        // remove returns true only the first time after a redirect, so later shows reuse the
        // rebuilt page.
        if (fragment != null && renewedTypes.remove(type)) {
            transaction.remove(fragment)
            fragment = null
        }
        if (fragment == null) {
            fragment = createPage(type)
            transaction.add(binding.mainpageFragmentContainer.id, fragment, tag)
        } else {
            transaction.show(fragment)
        }
        // commitNow runs the transaction before returning, so the page is attached when showTopBar
        // asks it for its top view.
        transaction.commitNow()
        type.setCurrentScreen(this)
        // Every page that createPage returns must extend MainPageBaseFragment, or this cast
        // throws.
        showTopBar(fragment as MainPageBaseFragment, type)
    }

    private fun showTopBar(fragment: MainPageBaseFragment, type: MainPageType) {
        val container = binding.mainpageTopViewFrameLayout
        // Cleared first so that only the current page's top bar stays in the container.
        container.removeAllViews()
        val topView = fragment.getTopView(container)
        if (topView != null) {
            container.addView(topView)
            binding.mainpageTitleTextView.visibility = View.GONE
        } else {
            binding.mainpageTitleTextView.text = fragment.getFragmentTitle().ifEmpty { type.pageName }
            binding.mainpageTitleTextView.visibility = View.VISIBLE
        }
    }

    private fun createPage(type: MainPageType): Fragment = when (type) {
        MainPageType.INVENTORY -> RootInventoryFragment()
        // The pending values are read only here, when a page is built. A page that already exists
        // keeps the values it was built with until a redirect renews it.
        MainPageType.CUSTOM_STOCK -> CustomGroupPagerFragment.newInstance(pendingCustomGroupMode)
        MainPageType.PICK_STOCK -> RecommendStockFragment.newInstance(pendingPickStockPage, pendingPickStockIndex)
        MainPageType.INDEX -> IndexFragment.newInstance(pendingIndexPage, pendingHasMask)
        MainPageType.NEWS -> NewsFragment.newInstance(pendingNewsTab)
        MainPageType.MEDIA -> MediaPagerFragment.newInstance(MediaPageStatus.Live.value)
        MainPageType.OTHER -> OtherFragment()
    }
}
