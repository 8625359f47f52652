/*
 * Receives WeChat open SDK callbacks and turns them into app actions: the API object dispatches
 * each incoming intent to onResp, and the activity then finishes at once. Share results go to the
 * ShareManager singleton, and successful logins with a non-empty code are posted as an AuthEvent
 * on the default EventBus.
 */
package com.zenrinex.android.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zenrinex.android.config.Const
import com.zenrinex.android.share.ShareManager
import com.zenrinex.base.event.AuthEvent
import org.greenrobot.eventbus.EventBus

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * Set in onCreate; if it is still null, onNewIntent skips handling because of the safe call.
     */
    private var mWxApi: IWXAPI? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mWxApi = WXAPIFactory.createWXAPI(this, Const.WEIXIN_APP_ID, false)
        mWxApi?.registerApp(Const.WEIXIN_APP_ID)
        mWxApi?.handleIntent(intent, this)
        // The activity shows no screen of its own and closes right after dispatching.
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        mWxApi?.handleIntent(intent, this)
        finish()
    }

    override fun onReq(baseReq: BaseReq) {

    }

    override fun onResp(baseResp: BaseResp) {
        if (baseResp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            when {
                baseResp.errCode == BaseResp.ErrCode.ERR_OK -> ShareManager.getInstance().onWeixinShareSuccess()
                baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL -> ShareManager.getInstance().onWeixinShareCancel()
                else -> ShareManager.getInstance().onWeixinShareFail()
            }
        } else if (baseResp.type == ConstantsAPI.COMMAND_SENDAUTH) {
            // The cast relies on COMMAND_SENDAUTH responses being SendAuth.Resp; any other class
            // would throw.
            val authResp: SendAuth.Resp = baseResp as SendAuth.Resp
            // Failed, cancelled or code-less logins post nothing.
            if (authResp.errCode == BaseResp.ErrCode.ERR_OK && !TextUtils.isEmpty(authResp.code)) {
                EventBus.getDefault().post(AuthEvent(authResp.code))
            }
        }
    }
}
