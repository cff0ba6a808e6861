/*
 * Hosts the price monitor screen as two ViewPager2 pages with a TabLayout kept in step. Intent
 * extras seed PriceMonitorSettingViewModel with a stock and a price, and pick the opening page on
 * first creation only. The page position travels both ways through PriceMonitorSharedViewModel.
 * Page changes write it with setSelectedTabPosition, and its state, mapped by
 * PriceMonitorStateTransform, moves the pager. A notification-settings banner is set up once and
 * its visibility rechecked on every resume; a returning request code 2 refreshes the monitor
 * limit.
 */
package com.privovio.chipk.screen.stockbargainingchip.pricemonitor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.distinctUntilChanged
import androidx.viewpager2.widget.ViewPager2
import com.privovio.chipk.R
import com.privovio.chipk.extension.setupWithViewPager2
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.screen.stockbargainingchip.pricemonitor.pricemonitorsetting.PriceMonitorSettingViewModel
import com.privovio.chipk.utils.initLayoutEnableSettingNotificationViewStub
import com.privovio.chipk.utils.refreshLayoutEnabledSettingNotificationVisibility
import com.google.android.material.tabs.TabLayout
import module.chipk.FirebaseEvent
import module.viewpager.CommonFragmentStateAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 到價監控
 */
class PriceMonitorActivity : BaseActivity(R.layout.activity_price_monitor) {

    private val sharedViewModel: PriceMonitorSharedViewModel by viewModel()

    private val priceMonitorSettingViewModel: PriceMonitorSettingViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<ImageView>(R.id.back_imageView).setOnClickListener { finish() }
        findViewById<TextView>(R.id.title_textView).run {
            text = "到價監控"
        }

        // Missing extras become an empty id, an empty name and a NaN price, the same values as the
        // createIntent defaults.
        val stockId = intent.getStringExtra(ARG_STOCK_ID).orEmpty()
        val stockName = intent.getStringExtra(ARG_STOCK_NAME).orEmpty()
        val monitorPrice = intent.getDoubleExtra(ARG_MONITOR_PRICE, Double.NaN)
        priceMonitorSettingViewModel.setPriceMonitorCondition(
            stockId = stockId,
            stockName = stockName,
            monitorPrice = monitorPrice
        )

        // List order decides page indices, setting at 0 and monitors at 1, and the indexOf lookup
        // below relies on this order.
        val tabs = listOf<PriceMonitorTab>(
            PriceMonitorTab.PriceMonitorSetting,
            PriceMonitorTab.PriceMonitors
        )
        val adapter = CommonFragmentStateAdapter(this)
        adapter.submitList(tabs)

        findViewById<ViewPager2>(R.id.price_monitor_viewPager2).adapter = adapter

        findViewById<ViewPager2>(R.id.price_monitor_viewPager2).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Every page change, whether a swipe or a programmatic setCurrentItem, is pushed into
            // the shared view model.
            override fun onPageSelected(position: Int) {
                sharedViewModel.setSelectedTabPosition(position)
            }
        })

        findViewById<TabLayout>(R.id.price_monitor_tabs_TabLayout)
            .setupWithViewPager2(
                findViewById(R.id.price_monitor_viewPager2),
                PriceMonitorTabTitleFunction(tabs)
            )

        findViewById<TabLayout>(R.id.price_monitor_tabs_TabLayout)
            .addOnTabSelectedListener(PriceMonitorTabSelectedListener())

        // Runs only on first creation; on recreation the restored state keeps the current page.
        // The safe cast falls back to PriceMonitors when the extra is absent or is not a
        // PriceMonitorTab.
        if (null == savedInstanceState) {
            val defaultPriceMonitorTab =
                intent.getSerializableExtra(ARG_PRICE_MONITOR_TAB) as? PriceMonitorTab
                    ?: PriceMonitorTab.PriceMonitors
            // The shared view model gets the tab's own selectedTabPosition, while the pager uses
            // the tab's list index. The guard skips the move when the tab is not in the list, and
            // passing false jumps without animation.
            sharedViewModel.setSelectedTabPosition(defaultPriceMonitorTab.selectedTabPosition)
            val defaultPriceMonitorTabIndex = tabs.indexOf(defaultPriceMonitorTab)
            if (defaultPriceMonitorTabIndex >= 0) {
                findViewById<ViewPager2>(R.id.price_monitor_viewPager2).setCurrentItem(
                    defaultPriceMonitorTabIndex,
                    false
                )
            }
        }
        initLayoutEnableSettingNotificationViewStub(
            findViewById(R.id.enable_setting_notification_viewStub),
            FirebaseEvent.AppNotificationSetting.Show.PriceMonitor(),
            FirebaseEvent.AppNotificationSetting.Click.PriceMonitor()
        )
        observeSharedViewModelState()
    }

    private fun observeSharedViewModelState() {
        // onPageSelected writes the position back into the shared view model. distinctUntilChanged
        // lets only a changed mapped value reach setCurrentItem, so the same index is not
        // reapplied.
        Transformations.map(
            sharedViewModel.state,
            PriceMonitorStateTransform()
        ).distinctUntilChanged()
            .observe(this, Observer {
                findViewById<ViewPager2>(R.id.price_monitor_viewPager2).setCurrentItem(it)
            })
    }

    override fun onResume() {
        super.onResume()
        // Once the ViewStub has inflated it leaves the view hierarchy, so the lookup falls back to
        // the inflated layout's id.
        val view: View =
            findViewById(R.id.enable_setting_notification_viewStub)
                ?: findViewById(R.id.enable_app_setting_notification_constraintLayout)

        refreshLayoutEnabledSettingNotificationVisibility(view)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 2 is the request code PriceMonitorLimitFreeDialogAction uses when it opens the billing
        // screen. The limit is refreshed whatever resultCode came back.
        if (requestCode == 2) {
            sharedViewModel.refreshPriceMonitorLimit(true)
        }
    }

    companion object {
        private const val ARG_PRICE_MONITOR_TAB = "argPriceMonitorTab"
        private const val ARG_STOCK_ID = "argStockId"
        private const val ARG_STOCK_NAME = "argStockName"
        private const val ARG_MONITOR_PRICE = "argMonitorPrice"

        /**
         * @param context Context
         * @param stockId 股票代號
         * @param stockName 股票名稱
         * @param monitorPrice 到價監控的價格
         * @param defaultPriceMonitorTab 進來頁面的預設到價監控頁面
         * @return 到價監控的intent
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            stockId: String = "",
            stockName: String = "",
            monitorPrice: Double = Double.NaN,
            defaultPriceMonitorTab: PriceMonitorTab = PriceMonitorTab.PriceMonitors
        ): Intent {
            // The PriceMonitorTab extra is stored as a Serializable, matching the
            // getSerializableExtra read in onCreate.
            return Intent(context, PriceMonitorActivity::class.java).apply {
                putExtra(ARG_STOCK_ID, stockId)
                putExtra(ARG_STOCK_NAME, stockName)
                putExtra(ARG_MONITOR_PRICE, monitorPrice)
                putExtra(ARG_PRICE_MONITOR_TAB, defaultPriceMonitorTab)
            }
        }
    }
}
