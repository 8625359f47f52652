/*
 * Sends web-page and image shares to WeChat chats or the timeline through the WeChat open SDK, and
 * shows toasts for share results. One shared instance comes from getInstance. It creates and
 * registers the SDK handle on first use and records which target the latest share went to. Other
 * code reports results through the onWeixinShare methods.
 */
package com.zenrinex.android.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.widget.Toast
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zenrinex.android.R
import com.zenrinex.android.config.Const
import com.zenrinex.android.util.BitmapUtil
import com.zenrinex.base.config.GlobalConfig

class ShareManager private constructor() {

    /**
     * WeChat app id, used both to create the SDK handle and to register the app.
     */
    private var weixinKey = Const.WEIXIN_APP_ID
    /**
     * Set by each share call to SHARE_TARGET_WEIXIN or SHARE_TARGET_CIRCLE; stays 0 until the
     * first share.
     */
    var shareTarget: Int = 0
        private set

    private var weixinApi: IWXAPI? = null

    /**
     * Creates the SDK handle if needed, then asks it whether the WeChat app is installed.
     */
    fun isWeixinShareSupported(): Boolean {
        ensureWeixinSDK()
        return weixinApi!!.isWXAppInstalled
    }

    /**
     * Runs before every SDK use so weixinApi is non-null at the !! calls. Registration happens
     * only once, together with creation.
     */
    private fun ensureWeixinSDK() {
        if (weixinApi == null) {
            weixinApi = WXAPIFactory.createWXAPI(GlobalConfig.appContext, weixinKey, true)
            weixinApi?.registerApp(weixinKey)
        }
    }

    fun shareInfoToWeixin(context: Context,
                          title: String,
                          description: String?,
                          url: String?,
                          isCircle: Boolean,
                          iconBitmap: Bitmap?) {
        ensureWeixinSDK()

        shareTarget = if (isCircle) {
            SHARE_TARGET_CIRCLE
        } else {
            SHARE_TARGET_WEIXIN
        }

        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        val msg = WXMediaMessage(webpage)

        // An empty title is replaced by a fixed default title; any other title is used as given.
        if (title == "") {
            msg.title = "我在芝士棒上发现一个好视频"
        } else {
            msg.title = title
        }

        msg.description = description

        val thumb: Bitmap

        // With no icon, the launcher icon is decoded and converted to thumbnail bytes; a supplied
        // icon goes through the WeChat-specific conversion instead.
        if (iconBitmap == null) {
            thumb = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
            msg.thumbData = BitmapUtil.bmpToByteArray(thumb, true)
        } else {
            msg.thumbData = BitmapUtil.bitmapToByteArrayForWeixin(iconBitmap)
        }

        val req = SendMessageToWX.Req()
        Log.d("ShareManager", "shareInfoToWeixin: ${msg.title},${msg.description},${msg.thumbData.size},${webpage.webpageUrl}")
        // The current time in milliseconds makes each request's transaction string distinct, with
        // a prefix naming the kind of share.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = msg
        // isCircle picks the timeline scene; otherwise the message goes to a chat session.
        req.scene = if (isCircle) {
            SendMessageToWX.Req.WXSceneTimeline
        } else {
            SendMessageToWX.Req.WXSceneSession
        }

        weixinApi!!.sendReq(req)
    }

    fun shareImageToWeixin(bitmap: Bitmap, isCircle: Boolean) {
        ensureWeixinSDK()

        shareTarget = if (isCircle) {
            SHARE_TARGET_CIRCLE
        } else {
            SHARE_TARGET_WEIXIN
        }

        val imgObj = WXImageObject(bitmap)
        val msg = WXMediaMessage(imgObj)
        msg.mediaObject = imgObj
        // The 150x150 thumbnail is made before the source is recycled, because a recycled bitmap
        // can no longer be scaled. Callers must not use the bitmap after this call.
        val thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true)
        bitmap.recycle()
        msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true)
        val req = SendMessageToWX.Req()
        req.transaction = "image" + System.currentTimeMillis()
        req.message = msg
        req.scene = if (isCircle) {
            SendMessageToWX.Req.WXSceneTimeline
        } else {
            SendMessageToWX.Req.WXSceneSession
        }
        weixinApi!!.sendReq(req)
    }

    private fun onShareSuccess() {
        Toast.makeText(GlobalConfig.appContext, R.string.toast_share_success, Toast.LENGTH_SHORT).show()
    }

    /**
     * A cancelled share shows nothing, unlike success and failure.
     */
    private fun onShareCancel() {

    }

    private fun onShareFail() {
        Toast.makeText(GlobalConfig.appContext, R.string.toast_share_failed, Toast.LENGTH_LONG).show()
    }

    /**
     * The public WeChat callbacks forward to the private handlers, so each result maps to exactly
     * one toast, or to none for a cancel.
     */
    fun onWeixinShareSuccess() {
        onShareSuccess()
    }

    fun onWeixinShareCancel() {
        onShareCancel()
    }

    fun onWeixinShareFail() {
        onShareFail()
    }

    companion object {

        const val SHARE_TARGET_WEIXIN = 1
        const val SHARE_TARGET_CIRCLE = 2

        private var instance: ShareManager? = null

        /**
         * Lazily creates the single instance. The null check is repeated inside the lock, so a
         * thread that waited on the lock reuses the instance made by the first thread.
         */
        fun getInstance(): ShareManager {
            if (instance == null) {
                synchronized(ShareManager::class.java) {
                    if (instance == null) {
                        instance = ShareManager()
                    }
                }
            }
            return instance!!
        }
    }

}
