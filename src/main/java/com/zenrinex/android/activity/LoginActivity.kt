/*
 * Runs phone login in two steps, with WeChat login as a second route, and closes itself once the
 * user profile is stored. In the first step, ticking the agreement and entering an 11-digit number
 * enables the send button. A successful send swaps the phone panel for the code panel and starts a
 * once-a-second countdown on the main-thread handler. In the second step, a hidden code field
 * mirrors its text into four digit boxes and submits the login when it holds four characters. A
 * WeChat AuthEvent takes the same request, storage and finish path.
 */
package com.zenrinex.android.activity

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zenrinex.android.R
import com.zenrinex.android.bean.CodeBean
import com.zenrinex.android.bean.UserProfileBean
import com.zenrinex.android.config.Const
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.databinding.ActivityLoginBinding
import com.zenrinex.android.navigate.Nav
import com.zenrinex.base.activity.BaseActivity
import com.zenrinex.base.event.AuthEvent
import com.zenrinex.base.model.BaseModel
import com.zenrinex.base.model.ContentModel
import com.zenrinex.base.request.RequestBuilder
import com.zenrinex.base.util.NetworkUtil
import com.zenrinex.base.util.StatusBarUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 用户登录
 * */
class LoginActivity: BaseActivity(), View.OnClickListener, TextWatcher {
    /**
     * Set in getLayoutView and never cleared, so every `!!` below relies on inflation having
     * already happened.
     */
    private var loginBinding: ActivityLoginBinding? = null
    /**
     * Wall-clock time of the last accepted SMS send; the countdown measures elapsed time from it.
     */
    private var sendCodeTime: Long = 0
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Reschedules itself every second until 60 s have passed since sendCodeTime, then swaps the
     * countdown text for the resend button.
     */
    private val countDownRunnable = object : Runnable {
        override fun run() {
            // Callbacks are not removed on destroy, so a pending tick stops here instead of
            // touching a dead view.
            if (isDestroyed) return

            // Example: a tick at 12,345 ms gives 12,345 / 1000 = 12, so the text shows 48; at
            // 60,000 ms or later the resend button appears.
            val duration = System.currentTimeMillis() - sendCodeTime
            if (duration >= 60 * 1000) {
                loginBinding!!.codeResentButton.visibility = View.VISIBLE
                loginBinding!!.codeCountDown.visibility = View.GONE
            } else {
                loginBinding!!.codeCountDown.setText(getString(R.string.code_resent_button_format, 60 - (duration / 1000)))
                handler.postDelayed(this, 1000)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears any stored salt whenever this screen opens, before a new one comes from a
        // successful login.
        UserConfig.salt = ""
    }

    /**
     * Inflates the binding before initViews, because initViews dereferences it; the root view is
     * returned for the base class to use as content.
     */
    override fun getLayoutView(): View {
        loginBinding = ActivityLoginBinding.inflate(layoutInflater)
        initViews()
        return loginBinding!!.root
    }

    private fun initViews() {
        loginBinding!!.backButton.setOnClickListener(this)

        loginBinding!!.loginLine.setOnClickListener(this)

        loginBinding!!.serviceLink.setOnClickListener(this)
        loginBinding!!.privacyLink.setOnClickListener(this)

        loginBinding!!.phone.addTextChangedListener(this)

        loginBinding!!.getCodeButton.setOnClickListener(this)

        loginBinding!!.loginWechat.setOnClickListener(this)

        loginBinding!!.codePanel.setOnClickListener(this)

        loginBinding!!.codeResentButton.setOnClickListener(this)

        // The real input is a single field, and the four digit boxes only display its characters.
        loginBinding!!.codeInput.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // All boxes are cleared first so that deleting characters also empties the
                // trailing boxes.
                loginBinding!!.codeDigit1.setText("")
                loginBinding!!.codeDigit2.setText("")
                loginBinding!!.codeDigit3.setText("")
                loginBinding!!.codeDigit4.setText("")

                // Example: "123" fills boxes 1 to 3 and leaves box 4 empty; input past four
                // characters shows only the first four.
                if (s!!.isNotEmpty()) {
                    loginBinding!!.codeDigit1.text = s.subSequence(0, 1)
                    if (s.length > 1) {
                        loginBinding!!.codeDigit2.text = s.subSequence(1, 2)
                        if (s.length > 2) {
                            loginBinding!!.codeDigit3.text = s.subSequence(2, 3)
                            if (s.length > 3) {
                                loginBinding!!.codeDigit4.text = s.subSequence(3, 4)
                            }
                        }
                    }
                }

                // Only a length of exactly four submits, so each keystroke that reaches four sends
                // one login request.
                if (s.length == 4) {
                    hideSoftInput(loginBinding!!.codeInput)
                    registerPhone()
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // do nothing
            }
        })

        // Moves the toolbar below the status bar; the cast requires the toolbar's parent to be a
        // RelativeLayout.
        val lp = loginBinding!!.toolbar.layoutParams as RelativeLayout.LayoutParams
        lp.topMargin = StatusBarUtil.getStatusBarHeight(this)
        loginBinding!!.toolbar.layoutParams = lp
    }

    /**
     * Enabled only when the agreement is selected and the phone text has exactly 11 characters; it
     * is re-run on each phone edit and on each agreement toggle.
     */
    private fun checkGetCodeButton() {
        val selected = loginBinding!!.loginCheckbox.isSelected()
        if (!selected) {
            loginBinding!!.getCodeButton.isEnabled = false
        } else {
            loginBinding!!.getCodeButton.isEnabled = loginBinding!!.phone.text.length == 11
        }
    }

    private fun clickGetCode() {
        // Offline, no request is made and the no-network notice is shown; the phone panel stays.
        if (!NetworkUtil.isNetworkConnected()) {
            toastNoNetwork()
            loginBinding!!.noNetwork.visibility = View.VISIBLE
            return
        }

        hideSoftInput(loginBinding!!.phone)
        // Each progressSubmit here is matched by done() in both the success and error listeners.
        progressSubmit()
        RequestBuilder<ContentModel<CodeBean>>()
            .method(Request.Method.POST)
            .url(ZenrinexApi.ANON_SMS_SEND_ONLY_MOBILE)
            .type(object : TypeToken<ContentModel<CodeBean>>() {}.type)
            .param("mobile", loginBinding!!.phone.text.toString())
            .listener(Response.Listener { resp ->
                if (isDestroyed) return@Listener

                done()

                if (resp.code == BaseModel.CODE_SUCCESS) {
                    // The timestamp is set before the first post, so the first tick shows the full
                    // 60.
                    sendCodeTime = System.currentTimeMillis()
                    handler.post(countDownRunnable)

                    loginBinding!!.codeSentTip.setText(getString(R.string.code_sent_tip_format, loginBinding!!.phone.text.toString()))
                    loginBinding!!.loginContent.visibility = View.GONE
                    loginBinding!!.codeContent.visibility = View.VISIBLE
                    loginBinding!!.codeResentButton.visibility = View.GONE
                    loginBinding!!.codeCountDown.visibility = View.VISIBLE

                    // Focus and the keyboard are requested 200 ms after the code panel is made
                    // visible above.
                    handler.postDelayed({
                        focusCodeInput()
                    }, 200)
                } else {
                    // A non-success code keeps the phone panel and shows the server's message.
                    toast(resp.message, true)
                }
            })
            .errorListener {
                if (isDestroyed) return@errorListener

                done()
                toastNetworkError()
            }
            .submit()
    }

    /**
     * Sends the phone number together with the four-character code; on success the profile and its
     * salt are stored and the screen finishes, otherwise the code panel stays with the server
     * message.
     */
    private fun registerPhone() {
        hideSoftInput(loginBinding!!.codeInput)

        progressSubmit()
        RequestBuilder<ContentModel<UserProfileBean>>()
            .method(Request.Method.POST)
            .url(ZenrinexApi.USER_LOGIN_MOBILE)
            .type(object : TypeToken<ContentModel<UserProfileBean>>() {}.type)
            .param("mobile", loginBinding!!.phone.text.toString())
            .param("smsCode", loginBinding!!.codeInput.text.toString())
            .listener(Response.Listener { resp ->
                if (isDestroyed) return@Listener

                done()

                if (resp.code == BaseModel.CODE_SUCCESS) {
                    UserConfig.userProfile = resp.data
                    UserConfig.salt = resp.data?.salt
                    finish()
                } else {
                    toast(resp.message, true)
                }
            })
            .errorListener {
                if (isDestroyed) return@errorListener

                done()
                toastNetworkError()
            }
            .submit()
    }

    /**
     * WeChat's authorisation code logs in like the SMS code does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AuthEvent) {
        // Same request, storage and finish handling as registerPhone, only with the WeChat code as
        // the credential.
        progressSubmit()
        RequestBuilder<ContentModel<UserProfileBean>>()
            .method(Request.Method.POST)
            .url(ZenrinexApi.USER_WECHAT_LOGIN)
            .type(object : TypeToken<ContentModel<UserProfileBean>>() {}.type)
            .param("code", event.code)
            .listener(Response.Listener {
                if (isDestroyed) return@Listener

                done()

                if (it.code == BaseModel.CODE_SUCCESS) {
                    UserConfig.userProfile = it.data
                    UserConfig.salt = it.data?.salt
                    finish()
                } else {
                    toast(it.message, true)
                }
            })
            .errorListener {
                if (isDestroyed) return@errorListener

                done()
                toastNetworkError()
            }
            .submit()
    }

    private fun focusCodeInput() {
        // The cursor goes to the end so new digits append after any already typed.
        loginBinding!!.codeInput.setSelection(loginBinding!!.codeInput.text.length)
        loginBinding!!.codeInput.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(loginBinding!!.codeInput, InputMethodManager.SHOW_FORCED)
    }

    private fun hideSoftInput(view: View?) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // A null view passes a null window token.
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * Dispatches on view identity. Resend reuses clickGetCode, so a successful resend resets
     * sendCodeTime and restarts the countdown.
     */
    override fun onClick(view: View?) {
        if (view == loginBinding!!.loginLine) {
            // The agreement state is kept in the view's selected flag, not a checked state.
            loginBinding!!.loginCheckbox.isSelected = !loginBinding!!.loginCheckbox.isSelected()
            checkGetCodeButton()
        } else if (view == loginBinding!!.loginWechat) {
            // WeChat answers through WXEntryActivity, which posts the AuthEvent below.
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            WXAPIFactory.createWXAPI(this, Const.WEIXIN_APP_ID).sendReq(req)
        } else if (view == loginBinding!!.getCodeButton) {
            clickGetCode()
        } else if (view == loginBinding!!.codeResentButton) {
            clickGetCode()
        } else if (view == loginBinding!!.backButton) {
            finish()
        } else if (view == loginBinding!!.codePanel) {
            focusCodeInput()
        } else if (view == loginBinding!!.serviceLink) {
            Nav.toWeb(this, "https://www.app-site.example/license.html")
        } else if (view == loginBinding!!.privacyLink) {
            Nav.toWeb(this, "https://www.app-site.example/privacy.html")
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // do nothing
    }

    /**
     * The activity watches only the phone field, so each phone edit re-evaluates the send button.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        checkGetCodeButton()
    }

    override fun afterTextChanged(s: Editable?) {
        // do nothing
    }
}
