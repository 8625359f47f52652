/*
 * Checks sharing an article to a WeChat chat and a compilation to Moments, copying the share link,
 * and how WeChat's answers are shown. Before each test, ShareManager's private weixinApi is
 * replaced by a Proxy that records every sendReq request in sent and forwards every call to the
 * SDK object ShareManager created. share() opens a detail screen and opens its share dialog, tap()
 * presses a button in that dialog, and answer() delivers a WeChat response through the SDK's
 * message channel and launches the entry activity it addresses.
 */
package com.zenrinex.android

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.zenrinex.android.share.ShareManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy

class ShareTest : AppTest() {
    /** What the app hands to the WeChat SDK, which still gets it (and can reach no WeChat app here). */
    private val sent = mutableListOf<SendMessageToWX.Req>()

    @Before
    fun recordWeixinRequests() {
        // weixinApi is private, so it is reached by reflection.
        val field = ShareManager::class.java.getDeclaredField("weixinApi").apply { isAccessible = true }
        // Clearing the field and calling isWeixinShareSupported makes ShareManager fill it again;
        // the cast below fails if the call leaves it null.
        field.set(ShareManager.getInstance(), null)
        ShareManager.getInstance().isWeixinShareSupported()
        val sdk = field.get(ShareManager.getInstance()) as IWXAPI
        // The proxy implements only IWXAPI: sendReq's first argument is recorded, then every call,
        // sendReq included, goes to the SDK object and its return value comes back.
        field.set(ShareManager.getInstance(), Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, m, args ->
            if (m.name == "sendReq") sent.add(args[0] as SendMessageToWX.Req)
            // A method with no parameters gets null args, hence the empty array.
            m.invoke(sdk, *(args ?: emptyArray()))
        })
    }

    /** Opens [route] with the id extra and, once [loaded] shows text, taps its share button. */
    private fun share(route: String, key: String, id: String, loaded: Int): Activity {
        val activity: Activity = launch(Intent(Intent.ACTION_VIEW, Uri.parse(route)).putExtra(key, id))
        // Waits until the given view shows loaded text.
        waitFor("the page") { activity.findViewById<TextView>(loaded).text.isNotEmpty() }
        // the article shares its first block: until that has arrived, the button does nothing
        waitFor("the share dialog") {
            activity.findViewById<View>(R.id.share_button).performClick()
            // getLatestDialog is null before any dialog has opened, hence the safe call compared
            // with true.
            ShadowDialog.getLatestDialog()?.isShowing == true
        }
        return activity
    }

    /**
     * Acts on the latest dialog, so the share dialog must already be open.
     */
    private fun tap(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /**
     * The cast fails the test if the message carries anything other than a web page.
     */
    private fun webpage(req: SendMessageToWX.Req) = (req.message.mediaObject as WXWebpageObject).webpageUrl

    /** Plays WeChat: answers with [errCode] through the SDK's message channel and starts the entry it addresses. */
    private fun answer(errCode: Int): Activity {
        val app = RuntimeEnvironment.getApplication()
        val bundle = Bundle()
        // The response, with its error code, is written into the bundle, and the token marks it as
        // an SDK message.
        SendMessageToWX.Resp().apply { this.errCode = errCode }.toBundle(bundle)
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
        // The message is addressed to the app's own package with the send-response content, as
        // WeChat would send it.
        MMessageActV2.send(app, MMessageActV2.Args().apply { targetPkgName = app.packageName; content = "weixin://sendresp"; this.bundle = bundle })
        return launch(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun articleGoesToAWeChatChatAndWeChatsAnswerIsToasted() {
        share("zsb://detail/article", "extra_article_id", "101", R.id.name)
        tap(R.id.wechat_button)
        // single() fails unless the tap sent exactly one request.
        val req = sent.single()
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        assertEquals("《How Small Towns Keep Their Markets》- 分享自APP", req.message.title)
        assertTrue(req.message.description.endsWith("……"))
        assertEquals("http://h5.dev.example/#/?id=101", webpage(req))
        // The request must carry a thumbnail image.
        assertTrue(req.message.thumbData.isNotEmpty())
        assertTrue("the SDK accepts the request", req.checkArgs())

        val entry = answer(BaseResp.ErrCode.ERR_OK)
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        // After the success toast the entry activity finishes itself.
        assertTrue(entry.isFinishing)
    }

    @Test
    fun compilationGoesToMomentsAndItsLinkIsCopied() {
        share("zsb://detail/compilation", "extra_compilation_id", "601", R.id.title)
        tap(R.id.circle_button)
        val req = sent.single()
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene)
        assertEquals("《Town Life》- 分享自APP", req.message.title)
        assertEquals("Markets, buses and the people who keep towns going.", req.message.description)
        // Compilations use their own page path with the compilation id.
        assertEquals("http://h5.dev.example/#/compilation?id=601", webpage(req))
        assertTrue(req.checkArgs())

        tap(R.id.copy_button)
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copying puts the same share link on the clipboard.
        assertEquals("http://h5.dev.example/#/compilation?id=601", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun weChatFailureIsToastedAndCancelIsSilent() {
        // The answer arrives without any prior share, so the entry handles responses on their own.
        answer(BaseResp.ErrCode.ERR_SENT_FAILED)
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        // Resetting first means the count below covers only the cancel answer, which shows no
        // toast and still finishes the entry.
        assertTrue(answer(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing)
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun sharingBeforeTheTranscriptLoadedOffersNothing() {
        // an unknown article, whose transcript never loads
        val activity: Activity = launch(Intent(Intent.ACTION_VIEW, Uri.parse("zsb://detail/article")).putExtra("extra_article_id", "999"))
        activity.findViewById<View>(R.id.share_button).performClick()
        // No dialog opens, and nothing reaches the SDK.
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(sent.isEmpty())
    }
}
