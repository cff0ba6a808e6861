/*
 * Lists the member's price alerts, driven entirely by PriceMonitorsViewModel.state: a loading
 * overlay, an empty hint, the rows and a "set/allowed" status line. Each row's switch and delete
 * button call back into the view model with the alert's conditionId, and the view model refreshes
 * the list afterwards. The add button sends the shared activity view model to the setting tab.
 * Every sharedViewModel.state emission triggers a refresh, so the list is refetched whenever that
 * shared state changes.
 */
package com.privovio.chipk.screen.stockbargainingchip.pricemonitor.pricemonitors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.databinding.FragmentPriceMonitorsBinding
import com.privovio.chipk.screen.stockbargainingchip.pricemonitor.PriceMonitorSharedViewModel
import com.privovio.chipk.screen.stockbargainingchip.pricemonitor.PriceMonitorTab
import module.usecase.stocknamemap.StockProperty
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** 監控清單: the member's alerts, how many of the allowed ones are set, on/off and delete. */
class PriceMonitorsFragment : Fragment(R.layout.fragment_price_monitors) {
    private val viewModel: PriceMonitorsViewModel by viewModel()
    private val sharedViewModel: PriceMonitorSharedViewModel by sharedViewModel()
    private var _binding: FragmentPriceMonitorsBinding? = null
    /**
     * Only valid between onViewCreated and onDestroyView; using it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * The adapter belongs to the fragment instance, not to the view, so it survives view
     * recreation and is attached again to each new RecyclerView.
     */
    private val adapter = PriceMonitorAdapter(
        onActiveChanged = { item, isActive -> viewModel.setActive(item.monitor.conditionId, isActive) },
        onDelete = { item -> viewModel.delete(item.monitor.conditionId) }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding = FragmentPriceMonitorsBinding.bind(view)
        binding.stockTextView.setText(R.string.price_monitor_stock)
        binding.conditionTextView.setText(R.string.price_monitor_condition)
        binding.addButton.setText(R.string.price_monitor_add)
        binding.addButton.setOnClickListener {
            sharedViewModel.setSelectedTabPosition(PriceMonitorTab.PriceMonitorSetting.selectedTabPosition)
        }
        binding.emptyInclude.eventHintTextView.setText(R.string.price_monitor_empty)
        binding.emptyInclude.eventButtonTextView.visibility = View.GONE
        binding.monitorRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.monitorRecyclerView.adapter = adapter

        viewModel.state.observe(viewLifecycleOwner) { state ->
            binding.loadingInclude.root.visibility = if (state.isLoading) View.VISIBLE else View.GONE
            // An empty list with an error shows the toast instead of the empty hint, and the hint
            // stays hidden while loading.
            binding.emptyInclude.root.visibility = if (!state.isLoading && state.items.isEmpty() && state.errorMessage == null) View.VISIBLE else View.GONE
            adapter.submitList(state.items)
            state.errorMessage?.let {
                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
                // rebinding puts a switch whose change failed back to the state the list holds
                adapter.notifyDataSetChanged()
            }
            // Counts every listed alert, whether switched on or not. For example, one alert with
            // limit 3 fills the limited format with (1, 3); a null limit uses the unlimited format
            // with just the count.
            val active = state.items.size
            binding.monitorStatusTextView.text = state.limit?.let { getString(R.string.price_monitor_status_limited, active, it) }
                ?: getString(R.string.price_monitor_status, active)
        }
        // every new limit (after a purchase) and every time the list is shown, ask the server again
        sharedViewModel.state.observe(viewLifecycleOwner) { viewModel.refresh() }
    }

    /**
     * Dropped here so the fragment keeps no reference to a destroyed view.
     */
    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}

/**
 * Row identity is the alert's conditionId; a row is redrawn when any field of the data class
 * differs, such as isActive or the stock name.
 */
private class PriceMonitorAdapter(
    private val onActiveChanged: (PriceMonitorItem, Boolean) -> Unit,
    private val onDelete: (PriceMonitorItem) -> Unit
) : ListAdapter<PriceMonitorItem, PriceMonitorAdapter.Holder>(object : DiffUtil.ItemCallback<PriceMonitorItem>() {
    override fun areItemsTheSame(oldItem: PriceMonitorItem, newItem: PriceMonitorItem) = oldItem.monitor.conditionId == newItem.monitor.conditionId
    override fun areContentsTheSame(oldItem: PriceMonitorItem, newItem: PriceMonitorItem) = oldItem == newItem
}) {
    // Looks up the row's child views once per holder, so binding does not repeat findViewById.
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val stock: TextView = view.findViewById(R.id.price_monitor_item_stock_textView)
        val condition: TextView = view.findViewById(R.id.price_monitor_item_condition_textView)
        val active: CompoundButton = view.findViewById(R.id.price_monitor_item_active_switch)
        val delete: View = view.findViewById(R.id.price_monitor_item_delete_button)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_price_monitor, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        val context = holder.itemView.context
        // Shows the stock name and id; the name is empty when no mapping was found.
        holder.stock.text = context.getString(R.string.stock_title, item.stockName, item.monitor.stockId)
        holder.condition.text = context.getString(
            if (item.monitor.isAbove) R.string.price_monitor_item_above else R.string.price_monitor_item_below,
            StockProperty.STOCK.formatPrice(item.monitor.price)
        )
        // Detaches the listener before setting the switch from data, so rebinding a recycled row
        // does not fire onActiveChanged and send a request the member never made.
        holder.active.setOnCheckedChangeListener(null)
        holder.active.isChecked = item.monitor.isActive
        // The lambda captures the item bound now, so a recycled holder reports the row it
        // currently shows.
        holder.active.setOnCheckedChangeListener { _, isChecked -> onActiveChanged(item, isChecked) }
        holder.delete.setOnClickListener { onDelete(item) }
    }
}
