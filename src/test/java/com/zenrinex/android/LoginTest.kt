/*
 * Tests of signing in by SMS code and by WeChat, and of losing an expired session. The SMS tests
 * read the code the test server issued, type it in, and check what UserConfig stores and how later
 * feed requests are signed with the stored token, uid and salt. The WeChat test installs a package
 * carrying the SDK's own signature so the SDK sends its auth request, then replays the answer into
 * the app's WXEntryActivity. The last test stores a profile whose token the server rejects, and
 * checks that open screens finish and the salt is cleared.
 */
package com.zenrinex.android

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zenrinex.android.activity.LoginActivity
import com.zenrinex.android.activity.TabHomeActivity
import com.zenrinex.android.config.Const
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.fragment.RecommendMomentPinterestFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.security.MessageDigest
import com.tencent.mm.opensdk.channel.a.a as WeChatChecksum

class LoginTest : AppTest() {
    private fun loginScreen(): LoginActivity = launch(Intent(Intent.ACTION_VIEW, Uri.parse("zsb://login")))

    private fun Activity.view(id: Int): View = findViewById(id)


    @Test
    fun smsCodeLogsInAndListsMoveToSignedApiPaths() {
        val home: TabHomeActivity = launch(Intent(Intent.ACTION_VIEW, Uri.parse("zsb://home/index")))
        val feed = home.fragment<RecommendMomentPinterestFragment>()
        // The feed loads before login, so the later pull is a reload made after sign-in.
        waitFor("the feed") { feed.ids().isNotEmpty() }
        // Tapping the Me tab while signed out opens the login screen.
        home.view(R.id.tab_me).performClick()
        val login = follow<LoginActivity>(home)
        // login_line must be tapped before the code button is enabled, as the next test checks.
        login.view(R.id.login_line).performClick()
        (login.view(R.id.phone) as EditText).setText("13800000002")
        login.view(R.id.get_code_button).performClick()
        waitFor("the code") { login.view(R.id.code_content).visibility == View.VISIBLE }
        (login.view(R.id.code_input) as EditText).setText(server.lastSmsCode("13800000002"))
        waitFor("the login") { login.isFinishing }

        val profile = UserConfig.userProfile!!
        assertEquals("13800000002", profile.user.mobile)
        // The salt is also kept on its own in UserConfig and must equal the profile's.
        assertEquals(profile.salt, UserConfig.salt)
        pull(feed)
        // lastParams stays null until the pull after login reaches the signed path.
        waitFor("the signed request") { server.lastParams("api/feed/article/recommendMomentList") != null }
        val sent = server.lastParams("api/feed/article/recommendMomentList")
        assertEquals(profile.token, sent["token"])
        assertEquals(profile.user.id.toString(), sent["uid"])
        // Every param except s, sorted by key and joined as key then value without separators,
        // then the salt appended and hashed to lower-case hex MD5; with only token t and uid 5 the
        // input would be tokentuid5 plus the salt.
        val signed = sent.filterKeys { it != "s" }.toSortedMap().entries.joinToString("") { it.key + it.value }
        val md5 = MessageDigest.getInstance("MD5").digest((signed + profile.salt).toByteArray())
        assertEquals(md5.joinToString("") { "%02x".format(it) }, sent["s"])
    }

    @Test
    fun smsLoginRulesAgreementLengthNoNetworkAndWrongCode() {
        val login = loginScreen()
        val phone = login.view(R.id.phone) as EditText
        val getCode = login.view(R.id.get_code_button)
        phone.setText("13800000003")
        // The code button needs both an 11-digit number and the login_line tap: disabled before
        // the tap, enabled after it, and disabled again at 10 digits.
        assertFalse(getCode.isEnabled)
        login.view(R.id.login_line).performClick()
        assertTrue(getCode.isEnabled)
        phone.setText("1380000000")
        assertFalse(getCode.isEnabled)
        phone.setText("13800000003")

        // Without network the tap only toasts and shows the no-network panel, and no code is sent
        // to the server.
        network(false)
        getCode.performClick()
        assertEquals(login.getString(R.string.toast_no_network), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, login.view(R.id.no_network).visibility)
        assertNull(server.lastSmsCode("13800000003"))

        network(true)
        getCode.performClick()
        waitFor("the code") { login.view(R.id.code_content).visibility == View.VISIBLE }
        val right = server.lastSmsCode("13800000003")
        // One more than the right code modulo 10000, padded to 4 digits, so 9999 becomes 0000 and
        // 0042 becomes 0043.
        val wrong = ((right.toInt() + 1) % 10000).toString().padStart(4, '0')
        val input = login.view(R.id.code_input) as EditText
        // Three digits send nothing: after the looper idles, no login request has reached the
        // server.
        input.setText(wrong.take(3))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(server.lastParams("user/login/mobile"))
        // The fourth digit submits; the refusal leaves the screen open and nobody logged in.
        input.setText(wrong)
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "wrong verification code" }
        assertFalse(login.isFinishing || UserConfig.isLogined())
        input.setText(right)
        waitFor("the login") { login.isFinishing && UserConfig.isLogined() }
    }

    @Test
    fun weChatLoginTakesTheAuthCodeToTheServer() {
        val app = RuntimeEnvironment.getApplication()
        // WeChat is installed (with its signature, which the SDK checks).
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(signature))
        })
        val login = loginScreen()
        login.view(R.id.login_wechat).performClick()
        // Tapping WeChat login starts an activity in that package whose content names the app id,
        // with the request asking for the snsapi_userinfo scope.
        val request = shadowOf(login).nextStartedActivity
        assertEquals("com.tencent.mm", request.component!!.packageName)
        assertTrue(request.getStringExtra("_mmessage_content")!!.contains(Const.WEIXIN_APP_ID))
        assertEquals("snsapi_userinfo", SendAuth.Req(request.extras).scope)

        // WeChat answers the app's WXEntryActivity with the authorisation code.
        val answer = Bundle().also { SendAuth.Resp().apply { code = "wx-code-7" }.toBundle(it) }
        // The same content string goes both into _mmessage_content and into the checksum call, so
        // both come from this one value.
        val content = "weixin://sendresp?appid=" + Const.WEIXIN_APP_ID
        // Addressed by class name under the app's own package, carrying the response bundle, the
        // SDK version and the sending package.
        launch<Activity>(Intent().setClassName(app, app.packageName + ".wxapi.WXEntryActivity").putExtras(answer)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_checksum", WeChatChecksum.a(content, Build.SDK_INT, "com.tencent.mm")))
        waitFor("the login") { login.isFinishing }
        // The auth code reaches the server as the code param of the WeChat login path.
        assertEquals("wx-code-7", server.lastParams("user/wechat/login")["code"])
        assertEquals(UserConfig.userProfile!!.salt, UserConfig.salt)
    }

    @Test
    fun expiredSessionClosesTheScreensAndLogsOut() {
        // The app still holds a session the server has ended.
        UserConfig.userProfile = login().apply { token = "expired" }
        val setting: Activity = launch(Intent(Intent.ACTION_VIEW, Uri.parse("zsb://setting/index")))
        val home: TabHomeActivity = launch(Intent(Intent.ACTION_VIEW, Uri.parse("zsb://home/index")))
        // Both the settings and the home screen must finish, not only the top one.
        waitFor("the session's end") { home.isFinishing && setting.isFinishing }
        assertFalse(UserConfig.isLogined())
        assertEquals("", UserConfig.salt)
        // The rejected request carried the expired token, so the app did use the stored session.
        assertEquals("expired", server.lastParams("api/classification/getClassificationList")["token"])
    }
}
