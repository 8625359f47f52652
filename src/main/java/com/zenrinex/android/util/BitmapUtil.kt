package com.zenrinex.android.util

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import kotlin.math.max
import kotlin.math.min

object BitmapUtil {
    /**
     * WXMediaMessage.thumbData longer than this is rejected by the WeChat SDK.
     */
    private const val WEIXIN_THUMB_LIMIT = 32 * 1024

    private const val WEIXIN_THUMB_SIZE = 150

    /**
     * Lossless PNG bytes; with needRecycle the bitmap is recycled afterwards.
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }
        return output.toByteArray()
    }

    /**
     * JPEG bytes for a WeChat thumbnail: scaled to at most 150 px on the longer side, then the
     * quality is lowered in steps of 10 until the bytes fit the 32 KB limit. The given bitmap is
     * left as it is.
     */
    fun bitmapToByteArrayForWeixin(bmp: Bitmap): ByteArray {
        val scale = min(1f, WEIXIN_THUMB_SIZE.toFloat() / max(bmp.width, bmp.height))
        val thumb = Bitmap.createScaledBitmap(bmp, max(1, (bmp.width * scale).toInt()), max(1, (bmp.height * scale).toInt()), true)
        var quality = 90
        var bytes: ByteArray
        do {
            val output = ByteArrayOutputStream()
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, output)
            bytes = output.toByteArray()
            quality -= 10
        } while (bytes.size > WEIXIN_THUMB_LIMIT && quality > 0)
        if (thumb !== bmp) {
            thumb.recycle()
        }
        return bytes
    }
}
