/*
 * Hosts the award record screen. onCreate inflates the binding, then initView passes two tab
 * objects, the pager and the tab layout to bindViewPager2AndTabLayout, and makes the close icon
 * finish the activity. Each tab is a singleton of the sealed AwardRecodePageTab that supplies an
 * id, a title and a new page fragment, in list order.
 */
package com.privovio.chipk.screen.loginreward.awardrecord

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.privovio.chipk.databinding.ActivityCollectionRecordBinding
import com.privovio.chipk.screen.BaseActivity
import androidx.fragment.app.Fragment
import module.viewpager.ViewPager2Item
import module.viewpager.bindViewPager2AndTabLayout

/**
 * 領取紀錄 Activity
 */
class AwardRecordActivity : BaseActivity() {
    /**
     * Set in onCreate before initView reads it; any earlier access throws.
     */
    private lateinit var binding: ActivityCollectionRecordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCollectionRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initView()
    }

    private fun initView() {
        val dataList = listOf(AwardRecodePageTab.Gift, AwardRecodePageTab.PCoin)

        dataList.bindViewPager2AndTabLayout(
            this,
            binding.recordViewPager2,
            binding.recordTabLayout
        )

        binding.closeImageView.setOnClickListener {
            finish()
        }
    }

    /**
     * Sealed, so the tab set is fixed to the two objects below. Each id comes from its singleton's
     * hashCode, which stays the same for that object within one process.
     */
    sealed class AwardRecodePageTab : ViewPager2Item {

        object Gift : AwardRecodePageTab() {

            override fun getId(): Long {
                return hashCode().toLong()
            }

            override fun createFragment(): Fragment {
                return AwardRecordPageFragment.newInstance()
            }

            override fun getTitle(): String {
                return "禮物"
            }
        }

        object PCoin : AwardRecodePageTab() {

            override fun getId(): Long {
                return hashCode().toLong()
            }

            override fun createFragment(): Fragment {
                return PCoinWebViewFragment.newInstance()
            }

            override fun getTitle(): String {
                return "P幣"
            }
        }
    }

    companion object {

        /**
         * Builds an explicit intent with no extras, so a caller only needs a context.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, AwardRecordActivity::class.java)
        }
    }
}
