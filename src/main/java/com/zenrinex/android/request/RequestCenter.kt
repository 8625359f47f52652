/*
 * Posts a user's content report to the server and tells the user the outcome through toasts.
 * RequestCenter is a stateless object, so callers just invoke requestReportContent and get nothing
 * back.
 */
package com.zenrinex.android.request

import android.widget.Toast
import com.android.volley.Request
import com.google.gson.reflect.TypeToken
import com.zenrinex.android.R
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.util.ToastUtil
import com.zenrinex.base.config.GlobalConfig
import com.zenrinex.base.model.BaseModel
import com.zenrinex.base.request.RequestBuilder

object RequestCenter {

    /**
     * type is sent as its decimal string next to subject, and the reply is parsed into a BaseModel
     * through the anonymous TypeToken.
     */
    fun requestReportContent(type: Int, subject: String) {
        val builder = RequestBuilder<BaseModel>()
        builder.method(Request.Method.POST)
                .url(ZenrinexApi.API_TIP_OFF_CONTENT_SAVE)
                .param("type", type.toString())
                .param("subject", subject)
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener { model ->
                    if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                        // Code 0 marks success. Any other code shows the server's message
                        // instead, and no model at all the network error.
                        Toast.makeText(GlobalConfig.appContext, R.string.toast_report_success,
                                Toast.LENGTH_LONG).show()
                    } else {
                        ToastUtil.toast(model?.message, true)
                    }
                }
                .errorListener {
                    // Failed requests never reach the listener above, so they get the generic
                    // network-error text rather than any server message.
                    Toast.makeText(GlobalConfig.appContext, R.string.toast_network_error,
                            Toast.LENGTH_LONG).show()
                }
                .submit()
    }
}
