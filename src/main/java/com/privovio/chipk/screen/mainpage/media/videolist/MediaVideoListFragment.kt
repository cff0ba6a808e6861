/*
 * Lists free or paid videos: setIsOnFreePage builds the fragment with the free flag in its
 * arguments, and onStart asks the view model to load the matching videos through the inherited
 * load.
 */
package com.privovio.chipk.screen.mainpage.media.videolist

import androidx.core.os.bundleOf
import com.privovio.chipk.screen.mainpage.media.MediaListFragment
import com.privovio.chipk.screen.mainpage.media.MediaListViewModel
import module.usecase.media.CMTalkUseCase
import module.usecase.media.MobileMediaUseCase
import org.koin.androidx.viewmodel.ext.android.viewModel

class VideoListViewModel(
    private val mobileMediaUseCase: MobileMediaUseCase,
    private val cmTalkUseCase: CMTalkUseCase
) : MediaListViewModel() {
    fun loadVideos(isFree: Boolean) = load(mobileMediaUseCase.getVideos(isFree))
}

/** Free or paid videos, newest first. */
class MediaVideoListFragment : MediaListFragment() {
    /**
     * Read lazily from the arguments; a fragment made without setIsOnFreePage throws on its first
     * start.
     */
    private val isFree by lazy { requireArguments().getBoolean(ARG_IS_FREE) }
    override val listViewModel: VideoListViewModel by viewModel()

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the list reloads whenever the page returns.
        listViewModel.loadVideos(isFree)
    }

    companion object {
        private const val ARG_IS_FREE = "isFree"

        fun setIsOnFreePage(isFree: Boolean) = MediaVideoListFragment().apply { arguments = bundleOf(ARG_IS_FREE to isFree) }
    }
}
