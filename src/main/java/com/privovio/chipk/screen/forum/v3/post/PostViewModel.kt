package com.privovio.chipk.screen.forum.v3.post

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.privovio.chipk.internal.User
import com.privovio.mobilebackend.DownloadService
import com.privovio.mobilebackend.mobileService.MobileService
import module.usecase.forum.createarticle.CreateArticleUseCase

/** What the post page is opened for. */
class PostParameter(val openAction: OpenAction)

/** The post page's view model (its page is not in this tree): built as PostViewModelFactory builds it. */
class PostViewModel(
    app: Application,
    private val parameter: PostParameter,
    private val mobileService: MobileService,
    private val downloadService: DownloadService,
    private val user: User,
    private val cauc: CreateArticleUseCase
) : AndroidViewModel(app)
