/*
 * Lists free or paid lives. newInstance stores the free flag in the arguments, and onStart loads
 * the matching lives through the view model. Each delivered list is then checked: a free list with
 * nothing on air calls the listener given to setOnFinishEvent.
 */
package com.privovio.chipk.screen.mainpage.media.livelist

import androidx.core.os.bundleOf
import com.privovio.chipk.screen.mainpage.media.MediaListFragment
import com.privovio.chipk.screen.mainpage.media.MediaListViewModel
import module.usecase.media.MediaItem
import module.usecase.media.MobileMediaUseCase
import org.koin.androidx.viewmodel.ext.android.viewModel

class LiveListViewModel(private val mobileMediaUseCase: MobileMediaUseCase) : MediaListViewModel() {
    fun loadLives(isFree: Boolean) = load(mobileMediaUseCase.getLives(isFree))
}

/** Free or paid lives; when no free live is on air, the page is told so it can show the paid ones. */
class MediaLiveListFragment : MediaListFragment() {
    interface OnFinishEvent {
        fun onLiveCMFinish()
    }

    /**
     * Read lazily, once the arguments are attached; requireArguments throws if the fragment was
     * not built through newInstance.
     */
    private val isFree by lazy { requireArguments().getBoolean(ARG_IS_FREE) }
    /**
     * Stays null until setOnFinishEvent is called; while null, the empty-free-list check notifies
     * nobody.
     */
    private var onFinishEvent: OnFinishEvent? = null
    override val listViewModel: LiveListViewModel by viewModel()

    fun setOnFinishEvent(onFinishEvent: OnFinishEvent) {
        this.onFinishEvent = onFinishEvent
    }

    override fun onStart() {
        super.onStart()
        listViewModel.loadLives(isFree)
    }

    override fun onItems(items: List<MediaItem>) {
        super.onItems(items)
        // Only the free list can trigger this, and an empty list counts too, since none is true
        // for it. Example: two free items, neither living, call onLiveCMFinish.
        if (isFree && items.none { it.isLiving }) onFinishEvent?.onLiveCMFinish()
    }

    companion object {
        private const val ARG_IS_FREE = "isFree"

        fun newInstance(isFree: Boolean) = MediaLiveListFragment().apply { arguments = bundleOf(ARG_IS_FREE to isFree) }
    }
}
