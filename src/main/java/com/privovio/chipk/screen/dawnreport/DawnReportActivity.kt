/*
 * Shows a morning report of US, European, Asian and Taiwan indexes, strong and weak industries and
 * daily chip changes, using data from a Koin-injected ViewModel. onCreate records the start time,
 * builds the binding and gives each list an adapter, then subscribes to the ViewModel's LiveData.
 * Each emission is pushed into the matching adapter with submitList. onPause logs the stay in
 * whole seconds as a Firebase analytics event.
 */
package com.privovio.chipk.screen.dawnreport

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.recyclerview.widget.LinearLayoutManager
import com.privovio.chipk.R
import com.privovio.chipk.databinding.ActivityDawnReportBinding
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.screen.dawnreport.adapter.DawnReportDailyChipAdapter
import com.privovio.chipk.screen.dawnreport.adapter.DawnReportIndustryAdapter
import com.privovio.chipk.screen.dawnreport.adapter.DawnReportStockIndexAdapter
import module.chipk.FirebaseEvent
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.concurrent.TimeUnit

/**
 * 早安晨報頁面
 */
class DawnReportActivity :
    BaseActivity(R.layout.activity_dawn_report) {

    /**
     * 紀錄開始停留時間
     */
    private var startTimeOfStay: Long = 0

    /**
     * ViewBinding
     */
    private lateinit var binding: ActivityDawnReportBinding

    /**
     * 晨報相關 ViewModel
     */
    private val viewModel: DawnReportViewModel by viewModel()

    companion object {
        /**
         * 建立 Intent
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, DawnReportActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set only here, so every pause reports the time since creation, not since the
        // latest resume. A pause after returning from the background therefore includes the time
        // spent away.
        startTimeOfStay = System.currentTimeMillis()
        initView()
        // The observers cast the adapters that initView installs, so the views and adapters are
        // set up before subscribing.
        observerLiveData()
    }

    private fun observerLiveData() {
        // 國際指數-美股
        viewModel.internationalIndex.map {
            it.usaIndex
        }.distinctUntilChanged()
            .observe(this, Observer {
                (binding.newsUsaIndexRecyclerView.adapter as DawnReportStockIndexAdapter).submitList(
                    it
                )
            })

        // 國際指數-歐股
        viewModel.internationalIndex.map {
            it.europeIndex
        }.distinctUntilChanged()
            .observe(this, Observer {
                (binding.newsEuropeanIndexRecyclerView.adapter as DawnReportStockIndexAdapter).submitList(
                    it
                )
            })

        // 國際指數-亞股
        viewModel.internationalIndex.map {
            it.asiaIndex
        }.distinctUntilChanged().observe(this, Observer {
            (binding.newsAsiaIndexRecyclerView.adapter as DawnReportStockIndexAdapter).submitList(it)
        })

        // 台股指數
        viewModel.taiwanIndex.observe(this, Observer {
            (binding.newsTaiwanIndexRecyclerView.adapter as DawnReportStockIndexAdapter).submitList(
                it
            )
        })

        // 台股行業類
        viewModel.industry.observe(this, Observer {
            (binding.strongStocksRecyclerView.adapter as DawnReportIndustryAdapter).submitList(it.strongIndustry)
            (binding.weakStocksRecyclerView.adapter as DawnReportIndustryAdapter).submitList(
                it.weakIndustry
            )
        })

        // 籌碼變化
        viewModel.dailyChip.observe(this, Observer {
            (binding.chipChangeRecyclerView.adapter as DawnReportDailyChipAdapter).submitList(it)
        })
    }

    private fun initView() {
        // 設定 View
        binding = ActivityDawnReportBinding.inflate(layoutInflater)
        // The inflated binding becomes the content view, so all later view access goes through
        // binding.
        setContentView(binding.root)
        binding.closeImageView.setOnClickListener {
            finish()
        }

        // 國際指數
        binding.newsUsaIndexRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.newsUsaIndexRecyclerView.adapter = DawnReportStockIndexAdapter()
        binding.newsEuropeanIndexRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.newsEuropeanIndexRecyclerView.adapter = DawnReportStockIndexAdapter()
        binding.newsAsiaIndexRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.newsAsiaIndexRecyclerView.adapter = DawnReportStockIndexAdapter()

        // 台股指數
        binding.newsTaiwanIndexRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.newsTaiwanIndexRecyclerView.adapter = DawnReportStockIndexAdapter()

        // 行業類股-強
        binding.strongStocksRecyclerView.adapter = DawnReportIndustryAdapter()

        // 行業類股-弱
        binding.weakStocksRecyclerView.adapter = DawnReportIndustryAdapter()

        // 籌碼變化
        binding.chipChangeRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.chipChangeRecyclerView.adapter = DawnReportDailyChipAdapter()
    }

    override fun onPause() {
        // 紀錄晨報停留時間
        val time = System.currentTimeMillis()
        // toSeconds truncates, so a stay of 59,999 ms is logged as 59 and anything under one
        // second as 0.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(time - startTimeOfStay)
        FirebaseEvent.MorningNews.StayOnTheMorningPage(seconds.toString()).logEvent()

        super.onPause()
    }

}
