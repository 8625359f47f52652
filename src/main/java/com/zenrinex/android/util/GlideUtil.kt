package com.zenrinex.android.util

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.zenrinex.android.R

/**
 * Image loading through Glide. The source may be a URL or a local file path (Glide reads a string
 * starting with "/" as a file); a null source, a pending load and a failed load show the
 * placeholder.
 */
object GlideUtil {

    fun loadAvatar(imageView: ImageView, url: String?) {
        Glide.with(imageView).load(url).placeholder(ColorDrawable(Color.LTGRAY)).circleCrop().into(imageView)
    }

    /**
     * The image is fitted by the view's own scale type.
     */
    fun loadCover(imageView: ImageView, url: String?) {
        Glide.with(imageView).load(url).placeholder(R.drawable.default_cover).into(imageView)
    }

    /**
     * For video thumbnails, which sit on black until the frame arrives.
     */
    fun loadCoverBlack(imageView: ImageView, url: String?) {
        Glide.with(imageView).load(url).placeholder(ColorDrawable(Color.BLACK)).into(imageView)
    }

    /**
     * Center-cropped, with 4 dp rounded corners.
     */
    fun loadRoundCover(imageView: ImageView, url: String?) {
        val radius = SizeUtil.convertDpToPixel(imageView.context, 4)
        Glide.with(imageView).load(url).placeholder(R.drawable.default_cover)
            .transform(CenterCrop(), RoundedCorners(radius)).into(imageView)
    }
}
