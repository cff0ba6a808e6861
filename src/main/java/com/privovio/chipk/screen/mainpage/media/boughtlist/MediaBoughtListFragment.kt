/*
 * Loads the media the member bought: on each start the fragment asks its view model, which passes
 * the use case's bought-media source to the inherited load.
 */
package com.privovio.chipk.screen.mainpage.media.boughtlist

import com.privovio.chipk.screen.mainpage.media.MediaListFragment
import com.privovio.chipk.screen.mainpage.media.MediaListViewModel
import module.usecase.media.MobileMediaUseCase
import org.koin.androidx.viewmodel.ext.android.viewModel

class BoughtListViewModel(private val mobileMediaUseCase: MobileMediaUseCase) : MediaListViewModel() {
    fun loadBoughtMedia() = load(mobileMediaUseCase.getBoughtMedia())
}

/** The videos the member bought. */
class MediaBoughtListFragment : MediaListFragment() {
    override val listViewModel: BoughtListViewModel by viewModel()

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the list is fetched again whenever the page becomes visible.
        listViewModel.loadBoughtMedia()
    }
}
