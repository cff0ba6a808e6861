package com.privovio.chipk.screen.forum.v3.ask

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.privovio.chipk.screen.forum.v3.cleanupTemporaryImage
import com.privovio.chipk.screen.forum.v3.getForumErrorCode
import com.privovio.chipk.screen.forum.v3.getImage
import com.privovio.chipk.screen.forum.v3.getTransportableImage
import com.privovio.chipk.screen.forum.v3.isImageTransportable
import com.privovio.mobilebackend.mobileService.MobileService
import com.privovio.mobilebackend.mobileService.model.PictureType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import module.SharedPreferencesManager
import module.chipk.FlurryModule
import module.event.Event
import module.flavor.FlavorBehavior
import module.usecase.forum.createarticle.CreateArticleUseCase
import module.usecase.forum.createarticle.UseCaseCreateArticleParam

class AskQuestionViewModel(
    application: Application,
    val stockId: String,
    private val mobileService: MobileService,
    private val createArticleUseCase: CreateArticleUseCase
) : AndroidViewModel(application) {

    private val disposables = CompositeDisposable()

    /**
     * The chart request starts the first time the state is touched, so it runs once per view model
     * and only after something reads state or currentState.
     */
    private val mutableState: MutableLiveData<AskQuestionViewState> by lazy {
        MutableLiveData<AskQuestionViewState>(AskQuestionViewState()).apply {
            getStockChartImage(stockId)
        }
    }

    private val mutableEvent: MutableLiveData<Event<AskQuestionViewEvent>> by lazy {
        MutableLiveData<Event<AskQuestionViewEvent>>()
    }

    val state: LiveData<AskQuestionViewState>
        get() = mutableState

    val event: LiveData<Event<AskQuestionViewEvent>>
        get() = mutableEvent

    /**
     * Non-null because the state is created with a default value; setting null on mutableState
     * would make this throw.
     */
    private val currentState: AskQuestionViewState
        get() = mutableState.value!!

    fun clickBack() {
        // Only non-empty text asks for confirmation; an empty question closes straight away.
        val sendEvent = if (currentState.questionInput.isNotEmpty()) {
            AskQuestionViewEvent.ShowBackDialog
        } else {
            AskQuestionViewEvent.FinishActivity
        }
        sendEvent(sendEvent)
    }

    fun clearSelectedImage() {
        mutableState.value = currentState.copy(
            selectedImage = null
        )
    }

    fun setInput(input: String) {
        // Skips identical text so observers are not notified again, which keeps an echo from the
        // text field from looping.
        if (input == currentState.questionInput) {
            return
        }
        mutableState.value = currentState.copy(
            questionInput = input
        )
    }

    fun appendInput(input: String) {
        mutableState.value = currentState.copy(
            questionInput = currentState.questionInput + input
        )
    }

    fun clickCreateQuestion() {
        if (currentState.questionInput.isNotEmpty()) {
            sendEvent(AskQuestionViewEvent.ShowCreateQuestionDialog)
        }
    }

    fun createQuestion() {
        sendEvent(AskQuestionViewEvent.CreatingQuestion)
        // Only a storage image becomes a local file; a stock chart is sent as a URL through
        // pictureUrl instead.
        val imageFile = (currentState.selectedImage as? SelectedImage.StorageImage)?.path?.let {
            getImage(
                getApplication<Application>(),
                it
            )
        }
        // A converted copy is made only when the picked file is not transportable; otherwise the
        // original file is sent untouched.
        val transportableImage = if (imageFile != null && !imageFile.isImageTransportable()) {
            getTransportableImage(getApplication<Application>(), imageFile)
        } else {
            null
        }
        val file = transportableImage ?: imageFile
        val stockChartImage = (currentState.selectedImage as? SelectedImage.StockChart)?.path

        val param = UseCaseCreateArticleParam.UseCaseCreateQuestionArticleParam(
            content = currentState.questionInput,
            stockId = stockId,
            newsId = listOf(),
            localImages = listOfNotNull(file),
            stockChartLocalImage = null,
            pictureUrl = stockChartImage,
            bonusPoint = ASK_BONUS,
            bookMarked = false
        )

        val disposable = createArticleUseCase
            .createArticle(param)
            .doOnEvent { _, _ ->
                // Remove the temporary converted copy once the request has finished
                transportableImage?.let { it.cleanupTemporaryImage() }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                askSuccess()
            }, { throwable ->
                askFailed(throwable.getForumErrorCode())
            })
        // Disposed in onCleared, so leaving the screen drops any pending callback.
        disposable.addTo(disposables)
    }

    private fun askFailed(errorCode: Int) {
        sendEvent(AskQuestionViewEvent.CreateQuestionFailed(errorCode))
    }

    private fun askSuccess() {
        sendEvent(AskQuestionViewEvent.CreateQuestionSuccess)
        FlurryModule.logCreateQuestion(stockId)
    }

    fun pickPicture() {
        // Only one image is allowed, and a loaded stock chart counts as that image.
        if (currentState.selectedImage == null) {
            sendEvent(AskQuestionViewEvent.PickPicture)
        } else {
            sendEvent(AskQuestionViewEvent.Toast("限上傳一張圖片唷！"))
        }
    }

    fun selectImage(imagePath: String) {
        setSelectedImage(SelectedImage.StorageImage(imagePath))
    }

    private fun getStockChartImage(stockId: String) {
        val memberId = SharedPreferencesManager.getInstance().memberGuidOrEmpty
        val authToken = SharedPreferencesManager.getInstance().authTokenOrEmpty

        mobileService.getStockPicture(
            memId = memberId,
            authToken = authToken,
            stockId = stockId,
            type = PictureType.DAILY_K_CHART,
            appId = FlavorBehavior.appId
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    sendEvent(AskQuestionViewEvent.Toast("載入股票線圖錯誤"))
                },
                onSuccess = {
                    setSelectedImage(SelectedImage.StockChart(it.image))
                }
            ).addTo(disposables)
    }

    private fun setSelectedImage(selectedImage: SelectedImage?) {
        mutableState.value = currentState.copy(
            selectedImage = selectedImage
        )
    }

    private fun sendEvent(event: AskQuestionViewEvent) {
        mutableEvent.value = Event(event)
    }

    override fun onCleared() {
        disposables.dispose()
    }

    companion object {
        private const val ASK_BONUS = 5
    }

}
