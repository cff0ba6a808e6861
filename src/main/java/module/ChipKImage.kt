/*
 * Loads images into ImageViews or custom targets through Glide, tying each load to a Fragment's or
 * a Context's lifecycle. Before doing any Glide work, the Context overloads ask
 * isValidContextForGlide. If the context is an Activity that is finishing or destroyed, the call
 * silently does nothing. The circle-crop, mask, recommend-stock and avatar helpers only build
 * RequestOptions, mostly through appendTransformations. They then funnel into the String/Context
 * displayImage, so its empty-string handling applies to them too. The mask helper goes through the
 * circle-crop helper, so transformations stack in the order: existing, Mask, CircleCrop.
 */
package module

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import kotlin.jvm.JvmStatic

import module.transformations.CropRecommendStock
import module.transformations.Mask

/**
 * Glide的共用方法
 */

object ChipKImage {


    /**
     * 使用drawable id  顯示圖片
     * @param fragment 指定生命週期用 Fragment需使用childFragmentManager
     * @param resource 顯示的drawable的Id
     * @param targetImageView 要使用的ImageView
     * @param options 附加的RequestOptions 值為null不使用
     * @param listener 監聽Glide載入時間  值為null不使用
     */
    @JvmStatic
    @JvmOverloads
    fun <T : Fragment> displayImage(fragment: T,
                                    resource: Int,
                                    targetImageView: ImageView,
                                    options: BaseRequestOptions<*>? = null,
                                    listener: RequestListener<Drawable>? = null) {

        // The listener is attached before options are applied, and a null listener is passed
        // straight to Glide. This Fragment overload skips the context validity check.
        var request = GlideApp.with(fragment)
                .load(resource)
                .listener(listener)

        // Options are layered onto the request only when given, so a null value leaves Glide's
        // defaults in place.
        options?.let {
            request = request.apply(it) ?: request
        }

        request.into(targetImageView)
    }

    /**
     * 顯示圖片
     * @param fragment 指定生命週期用 Fragment需使用childFragmentManager
     * @param resource 顯示的資源  URL Path等 可參照Glide的加載方式
     * @param targetImageView 要使用的ImageView
     * @param options 附加的RequestOptions 值為null不使用
     * @param listener 監聽Glide載入時間  值為null不使用
     */
    @JvmStatic
    @JvmOverloads
    fun <T : Fragment> displayImage(fragment: T,
                                    resource: String,
                                    targetImageView: ImageView,
                                    options: BaseRequestOptions<*>? = null,
                                    listener: RequestListener<Drawable>? = null) {

        // Unlike the String/Context overload, an empty string is not special-cased here and is
        // handed to Glide as is.
        var request = GlideApp.with(fragment)
                .load(resource)
                .listener(listener)

        options?.let {
            request = request.apply(it)?:request
        }

        request.into(targetImageView)
    }

    /**
     * 顯示圖片
     * @param context 指定生命週期用,會判斷類型
     * @param resource 顯示的drawable的Id
     * @param targetImageView 要使用的ImageView
     * @param options 附加的RequestOptions 值為null不使用
     * @param listener 監聽Glide載入時間  值為null不使用
     */
    @JvmStatic
    @JvmOverloads
    fun <T : Context> displayImage(context: T,
                                   resource: Int,
                                   targetImageView: ImageView,
                                   options: BaseRequestOptions<*>? = null,
                                   listener: RequestListener<Drawable>? = null) {
        // For a finishing or destroyed Activity, nothing is loaded or cleared, so the view keeps
        // whatever it showed before.
        if (isValidContextForGlide(context)) {
            var request = GlideApp.with((context as? Activity) ?: context)
                    .load(resource)
                    .listener(listener)
            options?.let { request = request.apply(it)?:request}
            request.into(targetImageView)
        }
    }

    /**
     * 顯示圖片
     * @param context 指定生命週期用,會判斷類型
     * @param source 顯示的資源  URL Path等 可參照Glide的加載方式
     * @param targetImageView 要使用的ImageView
     * @param options 附加的RequestOptions 值為null不使用
     * @param listener 監聽Glide載入時間  值為null不使用
     */
    @JvmStatic
    @JvmOverloads
    fun <T : Context> displayImage(context: T,
                                   source: String,
                                   targetImageView: ImageView,
                                   options: BaseRequestOptions<*>? = null,
                                   listener: RequestListener<Drawable>? = null) {
        if (isValidContextForGlide(context)) {
            // An empty source takes the clear branch instead of loading, so a reused ImageView
            // drops its previous image and any pending request.
            if ((source.length) > 0) {
                var request = GlideApp.with((context as? Activity) ?: context)
                        .load(source)
                        .listener(listener)

                options?.let { request = request.apply(it)?:request}
                request.into(targetImageView)
            } else {
                // Clearing ignores options and listener, so placeholders or transformations passed
                // in are not used on this path.
                GlideApp.with((context as? Activity) ?: context).clear(targetImageView)
            }
        }
    }

    /**
     * 清除targetView中的資料
     */
    @JvmStatic
    fun <T : Context> clear(context: T, view: View) {
        // An invalid context makes this a no-op, leaving the view's current request in place.
        if (isValidContextForGlide(context)) {
            if (context is Activity) {
                GlideApp.with(context).clear(view)
            } else {
                GlideApp.with(context).clear(view)
            }
        }
    }

    /**
     * Appends CircleCrop after any Bitmap transformation already in options, so an existing crop
     * runs first and the circle is cut last. The call then goes to the String/Context
     * displayImage, where an empty source clears the view.
     */
    @JvmStatic
    @JvmOverloads
    fun <T : Context> displayCircleCropImage(context: T,
                                             source: String,
                                             targetImageView: ImageView,
                                             options: BaseRequestOptions<*>? = null,
                                             listener: RequestListener<Drawable>? = null) {
        val finalOptions = appendTransformations(options, CircleCrop())
        displayImage(context, source, targetImageView, finalOptions, listener)
    }

    /**
     * With null options, this builds fresh RequestOptions holding just the given transformations.
     * Otherwise it reads the single Bitmap-keyed transformation already stored, puts it first, and
     * adds the new ones after it. It then calls transform on the caller's options object with the
     * whole list. Example: options holding CenterCrop plus a CircleCrop argument gives
     * transform(CenterCrop, CircleCrop).
     */
    @Suppress("UNCHECKED_CAST")
    private fun appendTransformations(originOptions: BaseRequestOptions<*>?, vararg transformation: Transformation<Bitmap>): BaseRequestOptions<*> {
        return if (originOptions != null) {
            val transformations = mutableListOf<Transformation<Bitmap>>()
            // Map values are typed with a wildcard, hence the unchecked cast. Only the Bitmap
            // entry is carried over; transformations for other resource classes are not read.
            originOptions.transformations[Bitmap::class.java]?.let { transformations.add(it as Transformation<Bitmap>) }
            transformation.forEach { transformations.add(it) }
            originOptions.transform(*transformations.toTypedArray())
        } else {
            RequestOptions().transform(*transformation)
        }
    }

    /**
     * Mask is appended here and CircleCrop is appended by displayCircleCropImage. The final order
     * is therefore existing transformation, then Mask, then CircleCrop.
     */
    @JvmStatic
    @JvmOverloads
    fun <T : Context> displayCircleCropImageWithMask(context: T,
                                             source: String,
                                             targetImageView: ImageView,
                                             @ColorInt maskColor: Int,
                                             options: BaseRequestOptions<*>? = null,
                                             listener: RequestListener<Drawable>? = null) {
        val finalOptions = appendTransformations(options, Mask(maskColor))
        displayCircleCropImage(context, source, targetImageView, finalOptions, listener)
    }

    @JvmStatic
    fun <T : Context> displayGif(context: T,
                                 @DrawableRes res: Int,
                                 targetImageView: ImageView) {
        if (isValidContextForGlide(context)) {
            // asGif asks Glide for a GIF decode rather than a generic Drawable. The context is
            // passed as given, with no Activity cast.
            GlideApp.with(context).asGif().load(res).into(targetImageView)
        }
    }

    @JvmStatic
    fun <T : Context> getBitmap(context: T, source: String, bitmapTarget: Target<Bitmap>) {
        if (isValidContextForGlide(context)) {
            // The result goes to the caller's Target instead of a view. On an invalid context the
            // target receives no callback at all, and an empty source is not special-cased.
            GlideApp.with((context as? Activity) ?: context).asBitmap().load(source).into(bitmapTarget)
        }
    }

    @JvmStatic
    fun <T : Context> displayDailyRecommendStockImage(context: T, image: String, imageView: ImageView) {
        // Fresh options carry only CropRecommendStock and no listener is set. An empty image
        // string still clears the view.
        val options = RequestOptions().transform(CropRecommendStock())
        displayImage(context, image, imageView, options)
    }

    @JvmStatic
    fun <T : Context> displayAvatarImage(context: T, source: String, imageView: ImageView, placeHolder: Int) {
        // The placeholder shows only while a non-empty source loads. An empty source takes the
        // clear branch, which does not use these options.
        val options = RequestOptions().placeholder(placeHolder).transform(CircleCrop())
        displayImage(context, source, imageView, options)
    }

    /**
     * 檢查context是否可用於Glide載入，結束中或已銷毀的Activity不可載入
     */
    private fun isValidContextForGlide(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        // Only Activity contexts are checked for state; Application or other non-Activity contexts
        // always pass.
        if (context is Activity) {
            if (context.isFinishing || context.isDestroyed) {
                return false
            }
        }
        return true
    }
}
