/*
 * Hosts the login reward campaign page, driven by the State that LoginRewardViewModel posts. Each
 * State retitles the page, swaps the check-in button for the done label, refills RewardPageAdapter
 * and turns the pager to the next reward still ahead. Confirm calls checkIn; the rewards a
 * check-in gives come back through received and open in a RewardDetailDialogFragment, as a tapped
 * page does. The reminder checkbox mirrors isRemindOn and writes through setRemind, and the launch
 * extra may ask once to turn the reminder on.
 */
package com.privovio.chipk.screen.loginreward.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.privovio.chipk.R
import com.privovio.chipk.databinding.ActivityLoginRewardBinding
import com.privovio.chipk.extension.toast
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.screen.loginreward.awardrecord.AwardRecordActivity
import com.privovio.chipk.screen.loginreward.main.data.RewardItem
import module.ChipKImage
import module.event.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 簽到獎勵: the campaign's rewards page by page, today's check-in, and the daily reminder. [ARG_SHOW_DIALOG] asks
 * at once whether to turn the reminder on (while it is off).
 */
class LoginRewardActivity : BaseActivity() {

    private lateinit var binding: ActivityLoginRewardBinding
    private val viewModel: LoginRewardViewModel by viewModel()
    /**
     * A tapped page opens that reward's detail dialog on the activity's fragment manager.
     */
    private val adapter = RewardPageAdapter { RewardDetailDialogFragment.newInstance(it).show(supportFragmentManager) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginRewardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.closeImageView.setOnClickListener { finish() }
        binding.checkInRecordImageView.setOnClickListener { startActivity(AwardRecordActivity.createIntent(this)) }
        binding.confirmTextView.setOnClickListener { viewModel.checkIn() }
        binding.rewardViewPager2.adapter = adapter
        // ViewPager2 clamps the index to the adapter's range, so these buttons stop at the first
        // and last page.
        binding.leftTurnImageView.setOnClickListener { binding.rewardViewPager2.currentItem -= 1 }
        binding.rightTurnImageView.setOnClickListener { binding.rewardViewPager2.currentItem += 1 }
        binding.rewardViewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = showPageNumber()
        })

        viewModel.state.observe(this) { state ->
            binding.titleTextView.text = getString(R.string.login_reward_title, state.campaign.checkInCount)
            // Exactly one of the confirm button and the done label is visible, chosen by whether
            // today's check-in is done.
            binding.confirmTextView.isVisible = !state.campaign.isCheckedInToday
            binding.gotAlreadyTextView.isVisible = state.campaign.isCheckedInToday
            // The whole list is replaced on every State, so every page is redrawn.
            adapter.rewards = state.rewards
            // Opens on the next reward the member can reach.
            val next = state.rewards.indexOfFirst { it.day > state.campaign.checkInCount }
            // Suppose the rewards fall on days 1, 3 and 7 and the member has 3 check-ins: the
            // result is index 2, the day-7 page. With every day reached the result is -1 and the
            // pager stays where it is. Every State turns the pager again, including the reload
            // after a check-in.
            if (next >= 0) binding.rewardViewPager2.setCurrentItem(next, false)
            // Called here as well because the page count can change while the page stays put, as
            // when no reward lies ahead.
            showPageNumber()
        }
        viewModel.received.observe(this, EventObserver {
            // Only the first reward a check-in gives is shown; the ViewModel posts the list only
            // when it is non-empty, so first() has an element.
            RewardDetailDialogFragment.newInstance(it.first()).show(supportFragmentManager)
        })
        viewModel.isRemindOn.observe(this) { isOn ->
            binding.reminderCheckBox.setOnCheckedChangeListener(null)
            binding.reminderCheckBox.isChecked = isOn
            binding.reminderCheckBox.setOnCheckedChangeListener { _, isChecked -> viewModel.setRemind(isChecked) }
            if (!isOn && intent.getBooleanExtra(ARG_SHOW_DIALOG, false)) {
                // The extra is removed once used, so a later false value, such as after the member
                // unticks the box, does not ask again.
                intent.removeExtra(ARG_SHOW_DIALOG)
                AlertDialog.Builder(this)
                    .setMessage(R.string.login_reward_reminder_ask)
                    .setPositiveButton(R.string.login_reward_reminder_on) { _, _ -> viewModel.setRemind(true) }
                    .setNegativeButton(R.string.alert_dialog_cancel, null)
                    .show()
            }
        }
        viewModel.error.observe(this, EventObserver { toast(getString(R.string.login_reward_failed)) })
    }

    private fun showPageNumber() {
        // Shows "current/total" with pages counted from 1, e.g. "3/7" on the third of seven pages,
        // and nothing while there are no rewards.
        binding.pageNumberTextView.text = if (adapter.itemCount == 0) "" else "${binding.rewardViewPager2.currentItem + 1}/${adapter.itemCount}"
    }

    /** One reward a page; a tap shows its detail. */
    private class RewardPageAdapter(private val onClick: (RewardItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var rewards: List<RewardItem> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * The holder keeps no view references; onBindViewHolder looks the views up on each bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_login_reward_page, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val reward = rewards[position]
            val view: View = holder.itemView
            view.findViewById<TextView>(R.id.reward_day_textView).text = view.context.getString(R.string.login_reward_day, reward.day)
            view.findViewById<TextView>(R.id.reward_name_textView).text = reward.name
            ChipKImage.displayImage(view.context, reward.image, view.findViewById<ImageView>(R.id.reward_icon_imageView))
            view.setOnClickListener { onClick(reward) }
        }

        override fun getItemCount() = rewards.size
    }

    companion object {
        private const val ARG_SHOW_DIALOG = "isShowDialog"

        /**
         * The flag is read only by the isRemindOn observer, and only while the reminder is off.
         */
        fun createIntent(context: Context, isShowDialog: Boolean): Intent =
            Intent(context, LoginRewardActivity::class.java).putExtra(ARG_SHOW_DIALOG, isShowDialog)
    }
}
