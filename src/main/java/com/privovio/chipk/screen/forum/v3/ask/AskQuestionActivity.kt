/*
 * Hosts the question-composing screen for one stock: it forwards every click and text edit to
 * AskQuestionViewModel, then redraws from the state it observes and reacts to the one-off events
 * it receives. Text flows both ways: the EditText watcher pushes typed text into the view model,
 * and quick-input taps append text there too. Each state update is written back into the EditText
 * only when it differs, which stops the loop the watcher would otherwise start. Image picking, the
 * confirmation dialogs and the progress dialog are each started by an event. The screen closes
 * only through those events or the leave dialog.
 */
package com.privovio.chipk.screen.forum.v3.ask

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.screen.forum.v3.getPickImageIntent
import com.privovio.chipk.screen.forum.v3.needWriteStoragePermission
import com.privovio.chipk.screen.forum.v3.showNeedPermissionDialog
import com.privovio.chipk.screen.forum.v3.ask.quickinput.QuickInputAdapter
import com.privovio.chipk.screen.forum.v3.ask.quickinput.createQuickInput
import module.SharedPreferencesManager
import module.chipk.ProgressDialogFragment
import module.displayImage
import module.event.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AskQuestionActivity : BaseActivity(R.layout.activity_ask_question) {
    /**
     * Read lazily from the launch intent; a missing extra becomes an empty string rather than
     * null.
     */
    val stockId: String by lazy {
        intent.getStringExtra(ARG_STOCK_ID).orEmpty()
    }

    /**
     * The stock id is handed to the view model's constructor through Koin parameters, so it is
     * read when the view model is first accessed.
     */
    val viewModel by viewModel<AskQuestionViewModel> {
        parametersOf(stockId)
    }
    /**
     * Created on first use and then reused, so repeated CreatingQuestion events show the same
     * fragment rather than stacking new ones.
     */
    private var progressDialogFragment: ProgressDialogFragment? = null
    companion object {
        private const val ARG_STOCK_ID = "argStockId"

        private const val REQUEST_CODE_PICK_IMAGE = 8569

        /**
         * Builds the only intent shape this activity reads; callers that want
         * CreateQuestionSuccess to arrive as RESULT_OK must launch it for a result.
         */
        fun createIntent(
            context: Context,
            stockId: String
        ): Intent {
            return Intent(context, AskQuestionActivity::class.java).apply {
                putExtra(ARG_STOCK_ID, stockId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<RecyclerView>(R.id.quickQuestionRecyclerView).apply {
            // The cast requires the layout to give this RecyclerView a LinearLayoutManager; the
            // divider copies its orientation so lines run between items.
            val oldLayoutManager: LinearLayoutManager =
                this.layoutManager as LinearLayoutManager
            getDrawable(R.drawable.quick_input_divider)?.let { drawable ->
                DividerItemDecoration(
                    this@AskQuestionActivity,
                    oldLayoutManager.orientation
                ).let {
                    it.setDrawable(drawable)
                    addItemDecoration(it)
                }
            }

            val adapter = QuickInputAdapter(
                onClickListener = object : QuickInputAdapter.OnClickListener {
                    override fun onClick(input: String) {
                        viewModel.appendInput(input)
                    }
                }
            )
            // The quick-input list is fixed at creation; each tap appends its string through the
            // view model instead of editing the EditText directly.
            adapter.submitList(createQuickInput())
            this.adapter = adapter
        }

        findViewById<ImageView>(R.id.backImageView).setOnClickListener {
            viewModel.clickBack()
        }
        findViewById<ImageView>(R.id.clearPickImageImageView).setOnClickListener {
            viewModel.clearSelectedImage()
        }
        findViewById<TextView>(R.id.createQuestionTextView).setOnClickListener {
            viewModel.clickCreateQuestion()
        }
        findViewById<LinearLayout>(R.id.pickPictureLinearLayout).setOnClickListener {
            viewModel.pickPicture()
        }
        findViewById<EditText>(R.id.questionInputEditText).apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    viewModel.setInput(s?.toString().orEmpty())
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }
            })
        }

        findViewById<ImageView>(R.id.askInfoImageView).setOnClickListener {
            showAskInfoDialog()
        }

        viewModel.state.observe(this) { viewState ->
            onViewStateChange(viewState)
        }
        viewModel.event.observe(this, EventObserver {
            onViewEvent(it)
        })

        // The intro dialog appears automatically until it is dismissed once; only the dismiss
        // listener clears the flag, so closing the screen before dismissing shows it again next
        // time.
        if (isFirstEnterAskQuestion()) {
            showAskInfoDialog {
                SharedPreferencesManager.getInstance().setFirstEnterAskQuestion(false)
            }
        }
    }

    /**
     * 是否第一次進來提問頁
     */
    private fun isFirstEnterAskQuestion(): Boolean {
        return SharedPreferencesManager.getInstance().run {
            isFirstEnterAskQuestion()
        }
    }

    /**
     * Super is not called, so the system never closes the screen here; the view model decides
     * through ShowBackDialog or FinishActivity.
     */
    override fun onBackPressed() {
        viewModel.clickBack()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            // A result with no data string reaches the view model as an empty string.
            data.dataString.let {
                viewModel.selectImage(it.orEmpty())
                findViewById<EditText>(R.id.questionInputEditText).requestFocus()
            }
        }
    }

    private fun onViewStateChange(viewState: AskQuestionViewState) {
        setInputText(viewState)
        setSelectedImage(viewState.selectedImage)
    }

    /**
     * The same layout serves the info button and the first-visit prompt; only the first-visit call
     * passes a dismiss listener.
     */
    private fun showAskInfoDialog(
        onDismiss: DialogInterface.OnDismissListener? = null
    ) {
        AlertDialog.Builder(this)
            .setView(R.layout.dialog_ask_question_info)
            .setOnDismissListener(onDismiss)
            .setPositiveButton(R.string.i_know, null)
            .show()
    }

    /**
     * setText fires the TextWatcher, which sends the text back to the view model; comparing first
     * keeps identical text from being set again and the cursor from being reset.
     */
    private fun setInputText(viewState: AskQuestionViewState) {
        val currentText: String =
            findViewById<EditText>(R.id.questionInputEditText).text.toString()
        val isInputTextNeedUpdate: Boolean = currentText != viewState.questionInput
        if (isInputTextNeedUpdate) {
            findViewById<EditText>(R.id.questionInputEditText).setText(viewState.questionInput)
            // The cursor is moved to the end only when the text grew. For example, "abc" becoming
            // "abc?" after a quick-input tap puts the cursor at 4. When the text shrinks, the
            // selection is left to setText.
            if (viewState.questionInput.length > currentText.length) {
                findViewById<EditText>(R.id.questionInputEditText).setSelection(
                    viewState.questionInput.length
                )
            }
        }
        // The button colour is refreshed on every state, even when the text was not rewritten:
        // color_a3a3a3 when the input is empty, ff7800 otherwise.
        setCreateQuestionColor(viewState.questionInput.isEmpty())
    }

    private fun setCreateQuestionColor(inputEmpty: Boolean) {
        findViewById<TextView>(R.id.createQuestionTextView).setTextColor(
            if (inputEmpty) {
                ContextCompat.getColor(this, R.color.color_a3a3a3)
            } else {
                ContextCompat.getColor(this, R.color.ff7800)
            }
        )
    }

    private fun setSelectedImage(selectedImage: SelectedImage?) {
        findViewById<ConstraintLayout>(R.id.previewPickedImageConstraintLayout).visibility = if (selectedImage != null) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // A selected image whose path is null is still shown, with an empty string passed as the
        // image url.
        if (selectedImage != null) {
            selectedImage.path.orEmpty().let { imagePath ->
                findViewById<ImageView>(R.id.previewPickedImageImageView).displayImage(url = imagePath)
            }
        }
    }

    private fun onViewEvent(event: AskQuestionViewEvent) {
        when (event) {
            is AskQuestionViewEvent.Toast -> {
                event.show(this)
            }

            is AskQuestionViewEvent.ShowBackDialog -> {
                showBackDialog()
            }

            is AskQuestionViewEvent.FinishActivity -> {
                finish()
            }

            is AskQuestionViewEvent.PickPicture -> {
                pickImage()
            }

            is AskQuestionViewEvent.ShowCreateQuestionDialog -> {
                showCreateQuestionDialog()
            }

            is AskQuestionViewEvent.CreatingQuestion -> {
                showProcessingDialog()
            }

            is AskQuestionViewEvent.CreateQuestionFailed -> {
                // The progress dialog is dismissed before the error dialog opens, so the error is
                // not hidden behind it.
                cancelProcessingDialog()
                event.show(this)
            }

            is AskQuestionViewEvent.CreateQuestionSuccess -> {
                cancelProcessingDialog()
                // RESULT_OK tells a caller that launched this screen for a result that the
                // question was created.
                this.setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    private fun showProcessingDialog() {
        if (progressDialogFragment == null) {
            progressDialogFragment = ProgressDialogFragment.newInstance("發問中")
        }
        progressDialogFragment?.show(supportFragmentManager)
    }

    private fun cancelProcessingDialog() {
        // Does nothing if no progress dialog was ever created.
        progressDialogFragment?.dismiss()
    }

    private fun showCreateQuestionDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.ask_question_title)
            .setMessage(R.string.ask_question_message)
            .setPositiveButton(R.string.alert_dialog_confirm) { dialog, p1 ->
                viewModel.createQuestion()
            }
            .setNegativeButton(R.string.alert_dialog_cancel, null)
            .show()
    }

    private fun pickImage() {
        // When permission is still needed, the dialog's request code must match the one
        // onRequestPermissionsResult checks, or the retry never happens.
        if (needWriteStoragePermission(this)) {
            // 儲存空間權限的請求碼
            showNeedPermissionDialog(this, 55688)
        } else {
            startActivityForResult(getPickImageIntent(), REQUEST_CODE_PICK_IMAGE)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == 55688) {
            // An empty result array, which comes when the request is interrupted, counts as not
            // granted.
            val isGranted = grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_DENIED
            if (isGranted) {
                // Retrying goes through pickImage again, so the permission is checked a second
                // time before the picker opens.
                pickImage()
            }
        }
    }

    private fun showBackDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.leave_editing_warning)
            .setPositiveButton(R.string.alert_dialog_confirm) { _, _ -> finish() }
            .setNegativeButton(R.string.continue_editing, null)
            .show()
    }
}
