/*
 * Builds the custom-group page as a ViewPager2 with one CustomGroupFragment per group, tabbed by
 * group name and filled from viewModel.customGroups. A floating menu toggles the layout, sort and
 * period rows and forwards their clicks to sharedViewModel. Every sharedViewModel.setting emission
 * updates the sort label, hides the period row in REALTIME and recolours the top view's two mode
 * buttons through updateTopView. updateTopView needs both topView (set by getTopView) and a
 * setting value, so whichever of the two arrives last paints the buttons. The remote-config
 * subscription is held in disposables and cleared in onDestroyView.
 */
package com.privovio.chipk.screen.mainpage.customGroup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.privovio.chipk.R
import com.privovio.chipk.databinding.FragmentCustomGroupPagerBinding
import com.privovio.chipk.fcm.getRemoteConfig
import com.privovio.chipk.screen.mainpage.base.MainPageBaseFragment
import com.privovio.chipk.screen.mainpage.customGroup.content.CustomGroupFragment
import com.privovio.chipk.screen.mainpage.customGroup.setting.CustomGroupMode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import module.chipk.ColorCollection
import module.usecase.customgroup.CustomGroup
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * 自選股: one page per custom group, under the remote-config event banner, with a menu to switch
 * layout, order and main-force drawing; the top view switches live and after-hours quotes.
 */
class CustomGroupPagerFragment : MainPageBaseFragment(R.layout.fragment_custom_group_pager) {
    companion object {
        private const val ARG_MODE = "customGroupMode"

        /**
         * The mode may be null; sharedViewModel falls back to REALTIME when the argument is
         * missing, null or not a CustomGroupMode.
         */
        fun newInstance(customGroupMode: CustomGroupMode?) = CustomGroupPagerFragment().apply {
            arguments = bundleOf(ARG_MODE to customGroupMode)
        }
    }

    /**
     * Cleared rather than disposed in onDestroyView, so the same container can take new
     * subscriptions if the view is created again.
     */
    val disposables = CompositeDisposable()
    private val viewModel: CustomGroupPagerViewModel by viewModel()
    /**
     * Koin builds the view model lazily, so the mode parameter is read from arguments only when
     * the view model is first created for this fragment.
     */
    val sharedViewModel: CustomGroupSharedViewModel by viewModel {
        parametersOf(arguments?.getSerializable(ARG_MODE) as? CustomGroupMode ?: CustomGroupMode.REALTIME)
    }
    /**
     * Stays null until getTopView runs; updateTopView does nothing before that.
     */
    private var topView: View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentCustomGroupPagerBinding.bind(view)
        val pagerAdapter = GroupPagerAdapter(this)
        binding.viewpagerCustomGroup.adapter = pagerAdapter
        // The titles are read from pagerAdapter.groups, and setGroups calls notifyDataSetChanged,
        // which makes the attached mediator rebuild the tabs with the new names.
        TabLayoutMediator(binding.customGroupTabLayout, binding.viewpagerCustomGroup) { tab, position ->
            tab.text = pagerAdapter.groups[position].groupName
        }.attach()
        // Each emission replaces the whole list; the stable ids below decide which group fragments
        // survive.
        viewModel.customGroups.observe(viewLifecycleOwner, Observer { pagerAdapter.setGroups(it) })

        val menuRows = listOf(binding.changeLayoutLinearLayout, binding.changeSortLinearLayout, binding.changePeriodLinearLayout)
        binding.menuFloatingActionButton.setOnClickListener {
            // The layout row's visibility serves as the open/closed flag, so if it is hidden, this
            // click opens all the rows.
            val show = binding.changeLayoutLinearLayout.visibility != View.VISIBLE
            menuRows.forEach { it.visibility = if (show) View.VISIBLE else View.GONE }
            // This runs after the forEach and overrides it for the period row. Opening the menu in
            // REALTIME leaves that row GONE; opening it in AFTER_HOURS shows it.
            binding.changePeriodLinearLayout.visibility = if (show &&
                sharedViewModel.setting.value?.customGroupMode == CustomGroupMode.AFTER_HOURS) View.VISIBLE else View.GONE
        }
        binding.changeLayoutFloatingActionButton.setOnClickListener { sharedViewModel.changeLayout() }
        binding.changeSortFloatingActionButton.setOnClickListener { sharedViewModel.changeSort() }
        binding.changePeriodFloatingActionButton.setOnClickListener { sharedViewModel.changeMainForceDrawableType() }
        sharedViewModel.setting.observe(viewLifecycleOwner, Observer { setting ->
            view.findViewById<android.widget.TextView>(R.id.mystocks_sort_textView).text = setting.sortStrategy.text
            // This only hides the row. Switching to AFTER_HOURS while the menu is open does not
            // show the row until the menu is opened again.
            if (setting.customGroupMode == CustomGroupMode.REALTIME) binding.changePeriodLinearLayout.visibility = View.GONE
            updateTopView()
        })
        getRemoteConfig()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = CustomGroupEventRemoteConfigHandler(this))
            .addTo(disposables)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Each call inflates a fresh view and replaces topView, so only the latest top view is
     * recoloured on later setting changes.
     */
    override fun getTopView(viewGroup: ViewGroup): View? {
        return LayoutInflater.from(viewGroup.context).inflate(R.layout.top_view_custom_group, viewGroup, false).also { view ->
            view.findViewById<Button>(R.id.custom_group_realtime_button)
                .setOnClickListener { sharedViewModel.setMode(CustomGroupMode.REALTIME) }
            view.findViewById<Button>(R.id.custom_group_after_hours_button)
                .setOnClickListener { sharedViewModel.setMode(CustomGroupMode.AFTER_HOURS) }
            topView = view
            // Paints the buttons right away if a setting has already arrived; otherwise the
            // setting observer paints them later.
            updateTopView()
        }
    }

    override fun getFragmentTitle(): String = getString(R.string.mystocks_title)

    private fun updateTopView() {
        val view = topView ?: return
        // Returns until the shared setting has emitted at least once.
        val mode = sharedViewModel.setting.value?.customGroupMode ?: return
        // The mapper is called once per button with that button's mode, and its result is used as
        // the button's background colour.
        val color = TopViewButtonColorMapper(ColorCollection.SELECTED_ACTIONBAR_BUTTON, ColorCollection.UNSELECTED_ACTIONBAR_BUTTON, mode)
        view.findViewById<Button>(R.id.custom_group_realtime_button).setBackgroundColor(color(CustomGroupMode.REALTIME))
        view.findViewById<Button>(R.id.custom_group_after_hours_button).setBackgroundColor(color(CustomGroupMode.AFTER_HOURS))
    }

    /** Asks before closing the event banner; [onClose] runs when the member confirms. */
    fun showCloseEventDialog(onClose: () -> Unit) {
        // The negative button has no listener, so it only closes the dialog; only the positive
        // button runs onClose, through CloseEventDialogClickListener.
        AlertDialog.Builder(requireContext())
            .setMessage("關閉後此活動不再顯示唷")
            .setPositiveButton("確定關閉", CloseEventDialogClickListener(onClose))
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private class GroupPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        /**
         * The private setter makes setGroups the only way to replace the list, so every change
         * also notifies the adapter and the tab mediator.
         */
        var groups: List<CustomGroup> = emptyList()
            private set

        fun setGroups(groups: List<CustomGroup>) {
            this.groups = groups
            notifyDataSetChanged()
        }

        override fun getItemCount() = groups.size

        /**
         * FragmentStateAdapter uses these ids to keep or drop page fragments when the list
         * changes, so pages follow groups rather than positions. getItemId and containsItem must
         * map a group to an id in the same way.
         */
        override fun getItemId(position: Int) = groups[position].groupId.hashCode().toLong()

        override fun containsItem(itemId: Long) = groups.any { it.groupId.hashCode().toLong() == itemId }

        /**
         * Each page fragment receives only its group id.
         */
        override fun createFragment(position: Int): Fragment = CustomGroupFragment.newInstance(groups[position].groupId)
    }
}
