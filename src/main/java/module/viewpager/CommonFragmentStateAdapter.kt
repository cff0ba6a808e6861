/*
 * Feeds ViewPager2 from a list of ViewPager2Item pages held by an AsyncListDiffer. submitList
 * diffs in the background, and once the new list is committed, the adapter's counts, ids and
 * fragments all read it through currentList.
 */
package module.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2 adapter over a list of pages; a new list is diffed by page id, so pages that stay
 * keep their fragments.
 */
class CommonFragmentStateAdapter : FragmentStateAdapter {
    constructor(fragment: Fragment) : super(fragment)
    constructor(activity: FragmentActivity) : super(activity)

    private val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<ViewPager2Item>() {
        override fun areItemsTheSame(oldItem: ViewPager2Item, newItem: ViewPager2Item) = oldItem.id == newItem.id
        // Pages match by id and count as changed only when their titles differ.
        override fun areContentsTheSame(oldItem: ViewPager2Item, newItem: ViewPager2Item) = oldItem.title == newItem.title
    })

    val currentList: List<ViewPager2Item>
        get() = differ.currentList

    fun submitList(list: List<ViewPager2Item>, commitCallback: (() -> Unit)? = null) {
        differ.submitList(list) { commitCallback?.invoke() }
    }

    override fun getItemCount() = currentList.size

    override fun createFragment(position: Int): Fragment = currentList[position].createFragment()

    override fun getItemId(position: Int) = currentList[position].id

    /**
     * Overriding getItemId needs this too: it tells FragmentStateAdapter which saved fragments
     * still belong to a page.
     */
    override fun containsItem(itemId: Long) = currentList.any { it.id == itemId }
}
