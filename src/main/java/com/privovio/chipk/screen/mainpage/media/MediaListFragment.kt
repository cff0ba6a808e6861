/*
 * Provides a base ViewModel and Fragment pair for media lists. A subclass ViewModel passes a
 * Single to load, and its result, or an empty list on failure, lands in items on the main thread.
 * The fragment builds its RecyclerView in code, observes items through the view lifecycle and
 * hands each list to onItems, which by default submits it to MediaAdapter. Subclasses supply
 * listViewModel and may override onItems to do more around the submit.
 */
package com.privovio.chipk.screen.mainpage.media

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.databinding.LayoutBoughtMediaRowBinding
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import module.displayImage
import module.usecase.media.MediaItem

/** A media list's items, loaded from the media service. */
abstract class MediaListViewModel : ViewModel() {
    private val disposables = CompositeDisposable()
    private val _items = MutableLiveData<List<MediaItem>>()

    /** Empty when loading failed. */
    val items: LiveData<List<MediaItem>> get() = _items

    /**
     * No subscribeOn is applied here, so the caller's Single decides where its work runs, and
     * results always arrive on the main thread. Each call adds a new subscription, and earlier
     * ones keep running until cleared.
     */
    protected fun load(source: Single<List<MediaItem>>) {
        source.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = { _items.value = it }, onError = { _items.value = emptyList() })
            .addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
    }
}

/** A list of lives or videos, a row each. */
abstract class MediaListFragment : Fragment() {
    protected abstract val listViewModel: MediaListViewModel

    /**
     * Created with the fragment, so it outlives a destroyed view and still holds the last list
     * when the next view is created.
     */
    protected val mediaAdapter = MediaAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            // A fixed id lets the framework save and restore the list's scroll state across
            // recreation.
            id = R.id.media_list_recyclerView
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = mediaAdapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing with viewLifecycleOwner ties the observer to this view, so a recreated view
        // does not leave a stale observer behind.
        listViewModel.items.observe(viewLifecycleOwner) { onItems(it) }
    }

    protected open fun onItems(items: List<MediaItem>) {
        mediaAdapter.submitList(items)
    }
}

/**
 * Diffs by media id, and rows rebind only when an item's fields change.
 */
class MediaAdapter : ListAdapter<MediaItem, MediaAdapter.MediaViewHolder>(object : DiffUtil.ItemCallback<MediaItem>() {
    override fun areItemsTheSame(oldItem: MediaItem, newItem: MediaItem) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: MediaItem, newItem: MediaItem) = oldItem == newItem
}) {
    class MediaViewHolder(val binding: LayoutBoughtMediaRowBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MediaViewHolder(LayoutBoughtMediaRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            textViewMediaItemSubtitle.text = item.title
            // The time is scaled by 1000 to the milliseconds that DateFormat.format takes, so
            // item.time is read as seconds.
            textViewMediaDate.text = DateFormat.format("yyyy/MM/dd HH:mm", item.time * 1000)
            // Set on every bind, so a recycled row loses the label when the new item is not live.
            textViewLivingLabel.isVisible = item.isLiving
            imageViewMediaImage.displayImage(item.imageUrl)
        }
    }
}
