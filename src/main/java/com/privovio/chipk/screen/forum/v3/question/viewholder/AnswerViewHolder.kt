/*
 * Shows one answer in a question thread. Click listeners are attached once in init and report taps
 * as ArticleEvents through sendArticleEvent. bind copies an AnswerArticle's author, time, text,
 * images, like state and best-answer and locked markers into the views. For blurred answers,
 * blurAnswer waits for the next pre-draw. It then draws the answer content into a bitmap at 20%
 * scale, blurs that bitmap with RenderScript's ScriptIntrinsicBlur, and shows the result in
 * blur_imageView. The blur path runs blurAnswer, then fastBlur, which calls getBitmapForView and
 * then blur.
 */
package com.privovio.chipk.screen.forum.v3.question.viewholder

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.isVisible
import com.privovio.chipk.R
import com.privovio.chipk.extension.inflate
import com.privovio.chipk.screen.forum.v3.displayAvatar
import com.privovio.chipk.screen.forum.v3.setAuthorName
import com.privovio.chipk.screen.forum.v3.setContentImage
import com.privovio.chipk.screen.forum.v3.setLevel
import com.privovio.chipk.screen.forum.v3.setLikeCount
import com.privovio.chipk.screen.forum.v3.setLikeImage
import com.privovio.chipk.screen.forum.v3.setPostTime
import com.privovio.chipk.screen.forum.v3.setTextContent
import com.privovio.chipk.screen.forum.v3.question.viewitem.AnswerArticle
import com.privovio.chipk.screen.forum.v3.question.viewitem.Article
import java.util.concurrent.TimeUnit

class AnswerViewHolder(viewGroup: ViewGroup) : ArticleViewHolder(
    viewGroup.inflate(
        R.layout.item_answer
    )
) {

    /**
     * Listeners are attached here rather than in bind, so recycling a holder never stacks
     * duplicate listeners.
     */
    init {
        itemView.findViewById<ImageView>(R.id.author_avatar_imageView).setOnClickListener {
            sendArticleEvent(ArticleEvent.ViewPersonalChannel)
        }
        itemView.findViewById<ImageView>(R.id.more_imageView).setOnClickListener {
            sendArticleEvent(ArticleEvent.ShowActionMenu(it))
        }
        itemView.findViewById<View>(R.id.like_click_view)
            .setOnClickListener(LikeClickListener(itemView, this))
        // Each image's position in this list, 0 to 2, is passed to ContentImageClickListener as
        // its index.
        listOf(
            itemView.findViewById<ImageView>(R.id.content_image_1_imageView),
            itemView.findViewById<ImageView>(R.id.content_image_2_imageView),
            itemView.findViewById<ImageView>(R.id.content_image_3_imageView)
        ).forEachIndexed { index, imageView ->
            imageView.setOnClickListener(ContentImageClickListener(imageView, index, this))
        }
        // A tap on the blur overlay sends InterestedInQuestion instead of opening any content.
        itemView.findViewById<ImageView>(R.id.blur_imageView).setOnClickListener {
            sendArticleEvent(ArticleEvent.InterestedInQuestion)
        }

    }

    override fun bind(article: Article) {
        // Items that are not AnswerArticle return here without touching the views, which keep
        // their previous contents.
        val answerArticle = article as? AnswerArticle ?: return
        itemView.findViewById<ImageView>(R.id.author_avatar_imageView).displayAvatar(
            answerArticle.authorImage
        )
        itemView.findViewById<TextView>(R.id.author_name_textView).setAuthorName(
            answerArticle.authorName
        )
        itemView.findViewById<TextView>(R.id.level_textView).setLevel(answerArticle.authorLevel)
        // createTime is read as a count of seconds.
        itemView.findViewById<TextView>(R.id.post_time_textView).setPostTime(
            answerArticle.createTime,
            TimeUnit.SECONDS
        )
        itemView.findViewById<TextView>(R.id.article_content_textView).setTextContent(
            answerArticle.content
        )
        val contentImage1 = itemView.findViewById<ImageView>(R.id.content_image_1_imageView)
        val contentImage2 = itemView.findViewById<ImageView>(R.id.content_image_2_imageView)
        val contentImage3 = itemView.findViewById<ImageView>(R.id.content_image_3_imageView)
        val contentImageContainer =
            itemView.findViewById<ConstraintLayout>(R.id.container_content_image_constraintLayout)
        setContentImage(
            contentImage1,
            contentImage2,
            contentImage3,
            contentImageContainer,
            answerArticle.contentImage
        )

        itemView.findViewById<ImageView>(R.id.like_imageView).setLikeImage(answerArticle.isLiked)
        itemView.findViewById<TextView>(R.id.like_count_textView).setLikeCount(
            answerArticle.likeCount,
            answerArticle.isLiked
        )

        // isVisible switches between VISIBLE and GONE, so hidden markers take no layout space.
        itemView.findViewById<Group>(R.id.best_answer_group).isVisible =
            answerArticle.isBestAnswer

        itemView.findViewById<LinearLayout>(R.id.interested_linearLayout).isVisible =
            answerArticle.isLocked

        // The overlay is hidden when isBlur is false, and a new blurred bitmap is only made when
        // it is true.
        itemView.findViewById<ImageView>(R.id.blur_imageView).isVisible =
            answerArticle.isBlur

        if (answerArticle.isBlur) {
            val answer = itemView.findViewById<ConstraintLayout>(R.id.answer_content_constraintLayout)
            blurAnswer(answer)
        }
    }



    /**
     * @param src View to take a bitmap.
     * @param radius Blur radius.
     * @param downscaleFactor Used to scale the image before blurring for better performance.
     * **/
    fun fastBlur(rs: RenderScript, src: View, radius: Int, downscaleFactor: Float): Bitmap {
        // For example, a 1000×500 view at factor 0.2 gives a 200×100 bitmap. The radius is applied
        // in those reduced pixels.
        val bitmapToBlur = getBitmapForView(src, downscaleFactor)
        return blur(rs, bitmapToBlur, radius)
    }
    /**
     * Blurs the given bitmap in place and returns it
     * @param radius Final blur radius.
     * **/
    private fun blur(rs: RenderScript, src: Bitmap, radius: Int): Bitmap {
        // Allocate memory.
        val input = Allocation.createFromBitmap(rs, src)
        // The output allocation has the same type as the input, meaning the same size and element
        // format, so it can later be copied back into src.
        val output = Allocation.createTyped(rs, input.type)

        // Use ScriptIntrinsicBlur
        val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        // ScriptIntrinsicBlur accepts radii above 0 up to 25. Here the radius comes from
        // blurAnswer as 3.
        script.setRadius(radius.toFloat())
        script.setInput(input)
        // The blur runs from input into output. The result is then copied over src, so the
        // returned bitmap is the same object that was passed in.
        script.forEach(output)

        // Copy script result into bitmap.
        output.copyTo(src)
        return src
    }
    private fun blurAnswer(answerView: View) {
        // The blur runs once, just before the next draw, after layout. At that point answerView
        // has its measured width and height; at bind time they can still be 0.
        OneShotPreDrawListener.add(answerView) {
            try {
                // A RenderScript context is created for each blur, using the application context,
                // and destroyed once the bitmap is set.
                val rs: RenderScript = RenderScript.create(answerView.context.applicationContext)
                val bitmap = fastBlur(rs, answerView, 3, 0.2f)
                itemView.findViewById<ImageView>(R.id.blur_imageView).setImageBitmap(bitmap)
                rs.destroy()
            } catch (e: Exception) {
                // Failures are only printed, so the overlay stays visible without a new bitmap.
                // One example is a zero-size view making createBitmap throw.
                e.printStackTrace()
            }
        }
    }

    /**
     * @param src View to take a bitmap.
     * @param downscaleFactor Used to scale the image before blurring for better performance.
     * **/
    private fun getBitmapForView(src: View, downscaleFactor: Float): Bitmap {
        // toInt truncates the scaled size: a width of 1083 at 0.2 gives 216.6, which becomes 216.
        // A view under 5 pixels gives 0, and createBitmap throws for a zero size.
        val bitmapScaled = Bitmap.createBitmap(
            (src.width * downscaleFactor).toInt(),
            (src.height * downscaleFactor).toInt(), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmapScaled)
        val matrix = Matrix()
        // The matrix shrinks all drawing by the same factor, so the whole view fits into the
        // smaller bitmap.
        matrix.preScale(downscaleFactor, downscaleFactor)
        canvas.matrix = matrix
        src.draw(canvas)
        return bitmapScaled
    }
}
