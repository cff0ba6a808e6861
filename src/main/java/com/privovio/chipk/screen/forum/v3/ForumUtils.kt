/*
 * Gathers the forum screens' shared helpers. It binds avatars, levels, times, counters and
 * bookmark, like and follow states onto views. It also turns a picked image URI into a file and
 * checks or shrinks it for upload, shows permission, delete, report, block and error dialogs, and
 * builds share and navigation intents. Post text goes through setHybridContent, which sets the
 * link-styled text first and then, once the view has a width, covers each line that is a web URL
 * with an inline image. Server failures become an int with getForumErrorCode, then a title and
 * message through the two getForumErrorDialog functions.
 */
package com.privovio.chipk.screen.forum.v3

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.documentfile.provider.DocumentFile
import androidx.exifinterface.media.ExifInterface
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.chipk.R
import com.privovio.chipk.screen.guest.GuestRegistrationActivity
import com.privovio.chipk.screen.image.ImageActivity
import com.privovio.chipk.screen.indexbargainingchip.IndexBargainingChipActivity
import com.privovio.chipk.screen.stockbargainingchip.StockBargainingChipActivity
import com.privovio.chipk.screen.stockbargainingchip.SubPageTab
import com.privovio.chipk.screen.webview.WebViewActivity
import com.privovio.chipk.utils.getYoutubeVideoPreviewImageUrl
import com.privovio.tools_android.extension.isWebUrl
import io.reactivex.Single
import java.io.File
import java.util.concurrent.TimeUnit
import module.GlideApp
import module.SharedPreferencesManager
import module.chipk.CommonMethod
import module.chipk.FirebaseEvent
import module.chipk.FlurryModule
import module.cmtalk.ImageMethod
import module.displayAnonymousAvatarImage
import module.displayAvatarImage
import module.displayImage
import module.link.addLinkMovementMethod
import module.link.setWhiteListLinkSpan

const val DEFAULT_SHARE_THUMBNAIL = "https://images.example/share/default_thumbnail.png"

const val FORUM_TYPE_ASK = "提問"
const val FORUM_TYPE_CREATE_ARTICLE = "發文"
const val FORUM_TYPE_REPLY = "回覆"

fun getLevelText(level: Int) = "Lv.$level"

private const val LEVEL_TEXT_SIZE = 12

/**
 * Level 5 becomes the text Lv.5, sized by LEVEL_TEXT_SIZE through
 * CommonMethod.getAbsoluteSizeSpan; setLevel puts the result on a TextView.
 */
fun getAbsoluteSizeLevelSpan(level: Int) = CommonMethod.getAbsoluteSizeSpan(getLevelText(level), LEVEL_TEXT_SIZE, true)

/**
 * Zero and negative counts give an empty string, so counter labels show nothing instead of 0,
 * while 3 gives "3".
 */
fun getCountText(count: Int) = if (count > 0) "$count" else ""

fun ImageView.displayAvatar(
  imageUrl: String
) {
  displayAvatarImage(imageUrl)
}

fun displayAnonymousAvatar(imageView: ImageView) {
  imageView.displayAnonymousAvatarImage()
}

fun TextView.setAuthorName(
  authorName: String?
) {
  text = authorName
}

fun TextView.setLevel(
  level: Int
) {
  text = getAbsoluteSizeLevelSpan(level)
}

fun TextView.setPostTime(
  postTime: Long,
  timeUnit: TimeUnit
) {
  text = CommonMethod.getTimeText(postTime, timeUnit)
}

/**
 * Applies a 1.1 line-spacing multiplier before setWhiteListLinkSpan handles the content and its
 * links.
 */
fun TextView.setTextContent(
  content: String
) {
  run {
    setLineSpacing(0f, 1.1f)
    setWhiteListLinkSpan(content)
  }
}

fun TextView.setHybridContent(
  content: String
) {
  // Text goes in before images, because the image callback acts only while the view's text at the
  // URL's offsets still spells that URL.
  setTextContent(content)
  setImageContent(this, content)
}

/**
 * Covers each content line that is a web URL with an image loaded at the view's inner width, plus
 * a click span that opens ImageActivity. The scan runs at once if the view already has a settled
 * layout; otherwise it runs on the next layout change.
 */
@SuppressLint("ResourceType")
fun setImageContent(
  textView: TextView,
  content: String
) {

  // Loads url and, when ready, sizes the drawable to targetWidth keeping its aspect ratio. Failed
  // or cleared loads do nothing, so the URL text simply stays.
  fun setImageSpan(range: IntRange, url: String, targetWidth: Int) {
    GlideApp.with(textView.context)
      .load(url)
      .placeholder(R.drawable.image_placeholder_large)
      .into(object : CustomTarget<Drawable>() {
        override fun onLoadCleared(placeholder: Drawable?) {}

        override fun onLoadFailed(errorDrawable: Drawable?) {}

        override fun onResourceReady(
          resource: Drawable,
          transition: Transition<in Drawable>?
        ) {
          // The view may hold other text by now; skip when this URL is no longer at the range.
          val currentText = textView.text
          if (range.last > currentText.length ||
            currentText.subSequence(range.first, range.last).toString() != url
          ) return
          val drawable: Drawable = resource
          // Worked example: an 800×400 drawable with targetWidth 1000 gives ratio 0.5 and bounds
          // of 1000×500.
          val ratio = drawable.intrinsicHeight.toDouble() / drawable.intrinsicWidth
          val targetHeight = (ratio * targetWidth).toInt()
          drawable.setBounds(0, 0, targetWidth, targetHeight)
          val span = ImageSpan(drawable)
          // Copies the current text with its spans, so images already placed for other lines are
          // kept when this one is added.
          val spannableStringBuilder = SpannableStringBuilder(textView.text)
          spannableStringBuilder.setSpan(
            span,
            range.first,
            range.last,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
          )
          // The click span covers the same range as the image; clicks reach it because
          // addLinkMovementMethod is applied to the view after the scan.
          spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
              with(widget.context) {
                startActivity(
                  ImageActivity.createIntent(
                    this,
                    imageUrl = url
                  )
                )
              }
            }
          }, range.first, range.last, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
          textView.text = spannableStringBuilder
        }
      })
  }

  // Width is only reliable after layout; before it, measuredWidth can still be 0 and images would
  // get no usable width.
  if (ViewCompat.isLaidOut(textView) && !textView.isLayoutRequested) {
    // Usable width leaves out horizontal padding: a 1080 px view with 32 px padding on each side
    // gives 1016.
    val targetWidth = textView.measuredWidth - textView.paddingLeft - textView.paddingRight
    var accLength = 0
    // Worked example: for content "hi", a newline, then a 20-character URL line, the URL line has
    // index 1 and accLength 2. That gives startIndex 3 and endIndex 23, and the callback treats
    // endIndex as an exclusive end.
    content.split('\n')
      .forEachIndexed { index, string ->
        if (string.isWebUrl()) {
          // index 補回 split 時移除的換行字元數
          val startIndex = accLength + index
          val endIndex = (startIndex + string.length)
          setImageSpan(
            range = IntRange(
              start = startIndex,
              endInclusive = endIndex
            ),
            url = string,
            targetWidth = targetWidth
          )
        }
        // Every line's length is added, URL or not, so the offsets of later lines stay aligned
        // with content.
        accLength += string.length
      }
    textView.addLinkMovementMethod()
  } else {
    // The listener removes itself before scanning, so the scan and its image loads happen once per
    // call, not on every later layout pass.
    textView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
      override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
      ) {
        textView.removeOnLayoutChangeListener(this)
        // Same width and offset arithmetic as in the laid-out branch.
        val targetWidth = textView.measuredWidth - textView.paddingLeft - textView.paddingRight
        var accLength = 0
        content.split('\n')
          .forEachIndexed { index, string ->
            if (string.isWebUrl()) {
              val startIndex = accLength + index
              val endIndex = (startIndex + string.length)
              setImageSpan(
                range = IntRange(
                  start = startIndex,
                  endInclusive = endIndex
                ),
                url = string,
                targetWidth = targetWidth
              )
            }
            accLength += string.length
          }
        textView.addLinkMovementMethod()
      }
    })
  }
}

/**
 * Fills up to three fixed slots and hides the container when the list is empty. Entries past the
 * third map to null and are skipped. With an empty list only the container's visibility changes,
 * and the slots keep their previous state.
 */
fun setContentImage(
  imageView1: ImageView,
  imageView2: ImageView,
  imageView3: ImageView,
  container: View,
  images: List<String>
) {
  val hasImage = images.isNotEmpty()
  container.isVisible = hasImage
  if (hasImage) {
    imageView1.isVisible = hasImage
    imageView2.isVisible = images.size >= 2
    imageView3.isVisible = images.size >= 3
    images.forEachIndexed { index, url ->
      with(
        when (index) {
          0 -> imageView1
          1 -> imageView2
          2 -> imageView3
          else -> null
        }
      ) {
        this?.run {
          // The second and third slots use the small placeholder only when there are three or more
          // images. With 3 images, slots 2 and 3 are small; with 2 images, both are large. The
          // same drawable is used as placeholder and as error image.
          val placeholderId =
            if (
              index == 1 || index == 2
            ) {
              if (images.size > 2) {
                R.drawable.image_placeholder_small
              } else {
                R.drawable.image_placeholder_large
              }
            } else {
              R.drawable.image_placeholder_large
            }

          ContextCompat.getDrawable(context, placeholderId).let {
            val requestOptions =
              RequestOptions.placeholderOf(it)
                .error(it)
            displayImage(
              url,
              requestOptions
            )
          }
        }
      }
    }
  }
}

fun setContentYoutubeVideoPreviewImage(videoUrl: String, container: View, videoImageView: ImageView) {
  val imageUrl = videoUrl.getYoutubeVideoPreviewImageUrl()
  // An empty preview URL hides the whole container and loads nothing.
  val showImage = imageUrl.isNotEmpty()
  container.isVisible = showImage
  if (showImage) {
    videoImageView.displayImage(imageUrl)
  }
}

fun ImageView.setBookmarkImage(isBookmark: Boolean) {
  if (isBookmark) {
    setImageResource(R.drawable.article_collected)
  } else {
    setImageResource(R.drawable.article_collect)
  }
}

/**
 * The bookmark count is highlighted while bookmarked and grey otherwise; a zero count leaves the
 * label empty through getCountText.
 */
fun TextView.setBookmarkCount(bookmarkCount: Int, isBookmark: Boolean) {
  setCountText(this, bookmarkCount)
  setTextColor(
    ContextCompat.getColor(
      context,
      if (isBookmark) R.color.color_f9a516 else R.color.bdbdbd
    )
  )
}

fun setReplyImage(imageView: ImageView, replyCount: Int) {
  imageView.setImageResource(
    if (replyCount > 0) R.drawable.ic_chat_yellow else R.drawable.ic_chat
  )
}

/**
 * Reply color follows the count itself, not a flag: any count above 0 is highlighted.
 */
fun setReplyCount(textView: TextView, replyCount: Int) {
  setCountText(textView, replyCount)

  textView.setTextColor(
    ContextCompat.getColor(
      textView.context,
      if (replyCount > 0) R.color.color_f9a516 else R.color.bdbdbd
    )
  )
}

fun TextView.setLikeCount(likeCount: Int, isLike: Boolean) {
  setCountText(this, likeCount)

  setTextColor(
    ContextCompat.getColor(
      context,
      if (isLike) R.color.color_f9a516 else R.color.bdbdbd
    )
  )
}

fun setCountText(textView: TextView, count: Int) {
  textView.text = getCountText(count)
}

fun ImageView.setLikeImage(isLike: Boolean) {
  setImageResource(
    if (isLike) {
      R.drawable.ic_liked
    } else {
      R.drawable.ic_like
    }
  )
}

fun setInterestedCount(textView: TextView, interestedCount: Int) {
  val context = textView.context
  textView.text = context.getString(R.string.interested_count, interestedCount)
}

fun setQuestionCoin(imageView: ImageView, isSolved: Boolean) {
  if (isSolved) {
    imageView.setImageResource(R.drawable.ic_coin_gray)
  } else {
    imageView.setImageResource(R.drawable.ic_coin)
  }
}

fun setQuestionState(textView: TextView, isSolved: Boolean, totalPoint: Int) {
  // A solved question shows the solved text; an open one puts totalPoint into the worth string.
  if (isSolved) {
    textView.text = textView.context.getString(R.string.question_solved)
  } else {
    textView.text = textView.context.getString(R.string.question_worth, totalPoint)
  }
}

fun setQuestionValue(textView: TextView, totalPoint: Int) {
  textView.text = textView.context.getString(R.string.question_value, totalPoint)
}

fun setAnswerImage(imageView: ImageView, count: Int) {
  imageView.setImageResource(
    if (count > 0) R.drawable.ic_chat_yellow else R.drawable.ic_chat
  )
}

/**
 * Unlike the other counters, the answer count goes through a string resource, so 0 is still shown.
 */
fun setAnswerCount(textView: TextView, count: Int) {
  textView.text = textView.context.getString(R.string.answer_count, count)

  textView.setTextColor(
    ContextCompat.getColor(
      textView.context,
      if (count > 0) R.color.color_f9a516 else R.color.bdbdbd
    )
  )
}

fun TextView.setFollowing(
  isFollowing: Boolean,
  isFromUser: Boolean,
  isLiveStudioPost: Boolean
) {
  val textView = this
  // The button is hidden for live-studio posts and for the user's own posts.
  val showFollowing = !isLiveStudioPost && !isFromUser
  textView.isVisible = showFollowing

  if (showFollowing) {
    val textColor: Int
    val backgroundId: Int
    val iconId: Int
    val text: String

    if (isFollowing) {
      textColor = ContextCompat.getColor(textView.context, R.color.color_aaaaaa)
      backgroundId = R.drawable.forum_followed_button_background
      iconId = R.drawable.icon_follow_checked
      text = "已追蹤"
    } else {
      textColor = ContextCompat.getColor(textView.context, R.color.color_ff7800)
      backgroundId = R.drawable.forum_not_follow_button_background
      // Icon id 0 clears the start drawable, so switching away from followed removes the check
      // icon.
      iconId = 0
      text = "＋追蹤"
    }

    textView.setTextColor(textColor)
    textView.setBackgroundResource(backgroundId)
    textView.text = text
    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
      iconId, 0, 0, 0
    )
  }
}

/**
 * 將圖片uri 轉換成 file
 * @param context Context
 * @param imagePath String
 * @return File?
 */
fun getImage(context: Context, imagePath: String): File? {
  if (imagePath.isEmpty()) return null
  val uri = Uri.parse(imagePath)
  // Content URIs are copied into the cache directory, and file URIs are resolved through
  // ImageMethod.getPath. Anything else, including a bare path with no scheme, is read as a file
  // path. A branch that finds nothing usable falls through to null.
  when (uri.scheme) {
    "content" -> {
      DocumentFile.fromSingleUri(context, Uri.parse(imagePath))?.let { documentFile ->
        context.contentResolver.openInputStream(documentFile.uri)?.let { inputStream ->
          val tempFile = getCacheImageFile(context.cacheDir, documentFile.name)
          inputStream.use { input ->
            tempFile.outputStream().use { output ->
              val buffer = ByteArray(1024)
              var bytesRead: Int
              // Copies in 1 KB chunks until read returns no bytes; use closes both streams even
              // when copying throws.
              while (input.read(buffer).also { bytesRead = it } > 0) {
                output.write(buffer, 0, bytesRead)
              }
            }
          }
          return tempFile
        }
      }
    }
    "file" -> {
      ImageMethod.getPath(context, uri)?.let {
        val image = File(it)
        if (image.exists()) {
          return image
        }
      }
    }
    else -> {
      val image = File(imagePath)
      if (image.exists()) {
        return image
      }
    }
  }

  return null
}

private fun getCacheImageFile(cacheDir: File, displayName: String?): File {
  // Keeps only the last name segment: "a/b.jpg" becomes "b.jpg", and a null name becomes
  // cachedImage. A name such as ".." still resolves outside cacheDir, fails the canonical-parent
  // check, and falls back to cachedImage.
  val file = File(cacheDir, File(displayName ?: "cachedImage").name)
  return if (file.canonicalFile.parentFile == cacheDir.canonicalFile) file else File(cacheDir, "cachedImage")
}

/**
 * 檢查圖片是否符合上傳規範
 */
fun File.isImageTransportable(): Boolean {
  // Passes only when the file is at most 512 × 1024 = 524288 bytes and its EXIF orientation is
  // normal or undefined. A 600 KB file fails, and so does a small photo tagged as rotated.
  val image = this
  val exif = ExifInterface(image.path)
  val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
  // 確認圖片大小
  val fileSize = image.length()
  if (fileSize > MAX_TRANSPORTABLE_IMAGE_SIZE) {
    return false
    // 確認圖片方向
  } else {
    if (orientation == ExifInterface.ORIENTATION_NORMAL || orientation == ExifInterface.ORIENTATION_UNDEFINED) {
      return true
    }
  }
  return false
}

private const val MAX_TRANSPORTABLE_IMAGE_SIZE = 512 * 1024 // 圖片檔最大上傳大小
private const val MAX_TRANSPORTABLE_IMAGE_WIDTH = 2048 // 圖片縮放後最大的寬度
private const val MAX_TRANSPORTABLE_IMAGE_HEIGHT = 2048 // 圖片縮放後最大的高度

/**
 * 將圖片進行壓縮、縮放、旋轉成 應該有的方向
 * @param context Context
 * @param image File
 * @return File?
 */
fun getTransportableImage(context: Context, image: File): File? {
  // Passes the same 512 KB size limit and a 2048 × 2048 bound to ImageMethod; the result is
  // nullable.
  return ImageMethod.resizeAndCompressAndRotateImageBeforeSend(context, image.path, MAX_TRANSPORTABLE_IMAGE_SIZE, MAX_TRANSPORTABLE_IMAGE_WIDTH, MAX_TRANSPORTABLE_IMAGE_HEIGHT)
}

/**
 * 清除暫時檔案
 * @param image File
 */
fun File.cleanupTemporaryImage() {
  val image = this
  // A missing file is left alone, so calling this twice on the same file is harmless.
  if (image.exists()) {
    image.delete()
  }
}

fun needWriteStoragePermission(context: Context): Boolean {
  // True only when the check reports denied; a granted result means no prompt is needed.
  return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
}

fun showNeedPermissionDialog(context: Context, requestCode: Int) {
  // The permission is requested only when context is an Activity, as requestPermissions takes one;
  // with any other context the button just closes the dialog.
  AlertDialog.Builder(context)
    .setMessage(context.getString(R.string.noPermissionMessage))
    .setPositiveButton(R.string.i_know) { dialog, which ->
      if (context is Activity) {
        ActivityCompat.requestPermissions(
          context,
          arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
          requestCode
        )
      }
    }.show()
}

fun getPickImageIntent(): Intent {
  // ACTION_OPEN_DOCUMENT returns content URIs, which getImage copies through its content branch.
  return Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
    addCategory(Intent.CATEGORY_OPENABLE)
    type = "image/*"
  }
}

fun showDeleteDialog(context: Context, onDeleteArticle: () -> Unit) {
  AlertDialog.Builder(context)
    .setTitle(R.string.alert_delete_article_title)
    .setMessage(R.string.alert_delete_article_message)
    .setPositiveButton(R.string.alert_delete_article_confirm) { dialog, which ->
      onDeleteArticle()
    }
    .setNegativeButton(R.string.alert_dialog_cancel, null)
    .show()
}

fun showReportDialog(context: Context, onReportArticle: (String) -> Unit) {
  val reasons = arrayOf("垃圾廣告", "人身攻擊", "根本詐騙集團", "與投資無關")
  AlertDialog.Builder(context)
    .setTitle("請選擇檢舉原因")
    .setItems(reasons) { dialog, which ->
      onReportArticle(reasons[which])
      showReportResultDialog(context)
    }
    .setNegativeButton(R.string.alert_dialog_cancel, null)
    .show()
}

fun showReportResultDialog(context: Context) {
  AlertDialog.Builder(context)
    .setTitle("檢舉已送出")
    .setMessage("系統管理員將會根據\n檢舉內容送適當處理")
    .setPositiveButton("確定", null)
    .show()
}

fun showBlockDialog(context: Context, onBlock: () -> Unit) {
  AlertDialog.Builder(context)
    .setTitle("確定封鎖此用戶")
    .setMessage("封鎖後將看不到互相的任何發言，您可以至個人頁右上角查看封鎖名單取消封鎖")
    .setPositiveButton(R.string.alert_dialog_confirm) { dialog, which ->
      FlurryModule.logBlockUser()
      onBlock()
    }
    .setNegativeButton(R.string.alert_dialog_cancel, null)
    .show()
}

const val MENU_SHARE_ARTICLE_ID = R.id.share_article
const val MENU_REPORT_ARTICLE_ID = R.id.report_article
const val MENU_BLOCK_USER_ID = R.id.block_user
const val MENU_DELETE_ARTICLE_ID = R.id.delete_article
const val MENU_BOOKMARK_ARTICLE_ID = R.id.bookmark_article
const val MENU_CANCEL_BOOKMARK_ARTICLE_ID = R.id.cancel_bookmark_article

// 發表限制
const val NOT_REACH_LV3_ERROR_CODE = 267992

fun redirectStockTag(context: Context, stockId: String, stockName: String) {
  // Only the stockId TWA00 opens the index screen on its discussion tab. Every other id opens the
  // stock screen on its Forum sub-tab through the trial-limit-checking intent.
  if (stockId == "TWA00") {
    context.startActivity(
      IndexBargainingChipActivity.createIntent(
        context,
        stockId,
        stockName,
        "討論"
      )
    )
  } else {
    context.startActivity(
      StockBargainingChipActivity.createCheckTrialLimitIntent(
        context,
        stockId,
        stockName,
        subPageTab = SubPageTab.Forum
      )
    )
  }
}

/**
 * Runs only when subscribed. The callable's result must carry a shortLink; a null one fails the
 * Single with NullPointerException. Otherwise a plain-text send intent is wrapped in a chooser.
 * The text holds the first 14 characters of content, an ellipsis and the link.
 */
fun getShareArticleIntent(articleId: Long, stockId: String, content: String, thumbnailUrl: String?): Single<Intent> {
  return Single.fromCallable(
    ShareArticleIntentCallable(
      articleId,
      stockId,
      content,
      thumbnailUrl
    )
  ).map {
    it.shortLink?.run {
      Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(
          Intent.EXTRA_TEXT, "快來看!" + stockId + " 有人發表了評論:「${content.take(14)}...」 $this"
        )
      }
    } ?: throw NullPointerException("shortLink is null")
  }.map {
    Intent.createChooser(it, "分享文章")!!
  }
}

fun getForumErrorDialogTitle(errorCode: Int, forumType: String = ""): String {
  // Only NOT_REACH_LV3_ERROR_CODE gets the bind-phone title, filled with forumType such as
  // FORUM_TYPE_ASK; every other code gets the fixed send-failed title.
  return when (errorCode) {
    NOT_REACH_LV3_ERROR_CODE -> { //綁定手機標題
      getBindCellphoneDialogTitle(forumType)
    }
    else -> {
      "傳送失敗"
    }
  }
}

fun getBindCellphoneDialogTitle(forumType: String): String {
  return "立即綁定手機號碼，即可開通${forumType}功能"
}

fun getBindCellphoneDialogMessage(forumType: String): String {
  return "為維護討論區品質，您在綁定手機後即可${forumType}。"
}

fun Throwable.getForumErrorCode(): Int {
  val throwable = this
  // Any error that is not a ServerException yields 0, which getForumErrorDialogMessage sends to
  // its default branch showing the code 0.
  return (throwable as? ServerException)?.code ?: 0
}

fun getForumErrorDialogMessage(errorCode: Int): String {
  // Codes not listed fall to a default message that shows the code. Several image codes share one
  // message that also shows the code.
  return when (errorCode) {
    // 發表功能已被停用
    267998 -> {
      "發言功能已被停止，若有疑問請聯繫客服。"
    }
    // 檢舉次數超過，系統自動禁言一天
    267988 -> {
      "因您的發文被多次檢舉，系統自動禁言24小時，若有疑問請聯繫客服。"
    }
    // 購物金不足
    2011 -> {
      "您目前的購物金不足5Ｐ，趕快幫大家解答賺取購物金吧！"
    }
    //  發表限制
    NOT_REACH_LV3_ERROR_CODE -> {
      "為維護討論區品質，您在綁定手機後即可發文。"
    }

    // 圖片格式異常
    201,
    202,
    203,
    207 -> {
      "圖片格式錯誤，請更換或移除圖片再重新送出發言! ($errorCode)"
    }
    // 圖片上傳異常
    204,
    206 -> {
      "圖片上傳失敗，請更換或移除圖片再重新送出發言! ($errorCode)"
    }
    // 圖片含有敏感字眼
    205 -> {
      "您送出的圖片中含有敏感字眼，請您修改後再重新送出發言！"
    }
    // 檢測出敏感字眼，請修改後重新送出
    701026 -> {
      "您送出的訊息內含有敏感字眼，請您修改後再重新送出發言！"
    }
    // 短時間內重複發言
    701027 -> {
      "請勿30秒內快速重複發言！"
    }
    else -> {
      "寄送訊息失敗($errorCode)"
    }
  }
}

fun showBaseForumErrorDialog(context: Context, errorTitle: String, errorMessage: String) {
  AlertDialog.Builder(context)
    .setTitle(errorTitle)
    .setMessage(errorMessage)
    .setPositiveButton(R.string.i_know, null)
    .show()
}

fun showLuxuriousForumErrorDialog(
  context: Context, @DrawableRes icon: Int = R.drawable.visitors_alert_chat,
  errorTitle: String, errorMessage: String, registrationText: String = "前往綁定", eventName: String
) {
  // Logs the show event first, then builds the dialog on the guest-registration layout with a
  // transparent window background, so only the layout's own background is drawn.
  FirebaseEvent.LuxuriousForumErrorDialog.ShowLuxuriousForumDialog(eventName).logEvent()
  
  val dialog = AlertDialog.Builder(context).create()
  dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
  val view = LayoutInflater.from(context).inflate(R.layout.dialog_guest_registration, null)
  view.findViewById<ImageView>(R.id.icon_imageView).setImageResource(icon)
  view.findViewById<TextView>(R.id.title_textView).text = errorTitle
  view.findViewById<TextView>(R.id.message_textView).text = errorMessage
  // The cancel listener receives every argument and the dialog itself.
  view.findViewById<TextView>(R.id.cancel_textView).setOnClickListener(
    LuxuriousForumCancelClickListener(icon, errorTitle, errorMessage, dialog, registrationText, eventName, context)
  )

  with(view.findViewById<TextView>(R.id.registration_textView)) {
    text = registrationText
  }

  // Confirm closes the dialog and logs an event, then sends guests to registration and everyone
  // else to the bind-mobile page in WebViewActivity.
  view.findViewById<TextView>(R.id.registration_textView).setOnClickListener {
    dialog.dismiss()

    FirebaseEvent.LuxuriousForumErrorDialog.GoToBindPhone(eventName).logEvent()

    if (SharedPreferencesManager.getInstance().isLoginAsGuest) {
      context.startActivity(GuestRegistrationActivity.createIntent(context))
    } else {
      val url = context.getString(R.string.bind_mobile_url)
      val intent = WebViewActivity.createIntent(context, url, true, "討論區")
      context.startActivity(intent)
    }
  }
  dialog.setView(view)
  dialog.show()
}

/**
 * Fills registrationText with the same default the main function uses.
 */
fun showLuxuriousForumErrorDialog(context: Context, @DrawableRes icon: Int, errorTitle: String, errorMessage: String, eventName: String) {
  showLuxuriousForumErrorDialog(context, icon, errorTitle, errorMessage, "前往綁定", eventName)
}

/**
 * Fills both the icon and registrationText with the main function's defaults.
 */
fun showLuxuriousForumErrorDialog(context: Context, errorTitle: String, errorMessage: String, eventName: String) {
  showLuxuriousForumErrorDialog(context, R.drawable.visitors_alert_chat, errorTitle, errorMessage, "前往綁定", eventName)
}
