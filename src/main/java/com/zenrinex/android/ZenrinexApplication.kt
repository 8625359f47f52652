/*
 * Sets up app-wide services when the application object is created. It stores itself as a static
 * instance and pre-initialises Umeng analytics. It also installs a RequestBuilder interceptor that
 * builds the common request parameters, signs them, handles token expiry and supplies the base
 * URL. Login state is read from UserConfig on each request, so logging in or out changes the next
 * request without registering the interceptor again.
 */
package com.zenrinex.android

import android.provider.Settings
import android.text.TextUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.util.AppUtil
import com.zenrinex.android.util.DeviceUtil
import com.zenrinex.android.util.ParamUtil
import com.zenrinex.base.application.BaseApplication
import com.zenrinex.base.event.FinishEvent
import com.zenrinex.base.request.RequestBuilder
import org.greenrobot.eventbus.EventBus

class ZenrinexApplication : BaseApplication() {
    /**
     * Starts true for each new application object, and nothing in this class changes it.
     */
    var isFirstLaunch: Boolean = true

    override fun onCreate() {
        super.onCreate()
        // Until this runs, get() returns null.
        instance = this
        RequestBuilder.setParamGenerator(object : RequestBuilder.RequestIntercepter {
            override fun generateParams(curParams: MutableMap<String, String>?): Map<String, String> {
                val commonParams = HashMap<String, String>()
                // When logged in, the token and uid are sent and the stored salt signs the
                // request. When logged out, a "salt" entry is removed from the caller's params and
                // its value signs instead, so the salt itself is never sent. With no such entry
                // the salt is empty and no signature is added.
                val salt = if (UserConfig.isLogined()) {
                    commonParams["token"] = UserConfig.getUserProfile()!!.token
                    commonParams["uid"] = UserConfig.getUserProfile()!!.user.id.toString()
                    UserConfig.getSalt()
                } else {
                    if (curParams!!.containsKey("salt")) {
                        curParams.remove("salt")
                    } else ""
                }
                commonParams["v"] = AppUtil.getZenrinexVersion(applicationContext)!!
                commonParams.put("t", System.currentTimeMillis().toString())
                commonParams["source"] = "Android"
                commonParams["ch"] = AppUtil.getAppChannel(applicationContext)!!
                commonParams["osv"] = "android638058496"
                commonParams["androidid"] = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""
                commonParams["guid"] = DeviceUtil.getUniqueId(applicationContext)

                // Caller params are merged after the common ones, so a caller key such as "t"
                // replaces the generated value.
                if (curParams != null) {
                    commonParams.putAll(curParams)
                }

                // The signature is computed over the merged map, so every key set above, caller
                // params included, feeds into "s".
                if (!TextUtils.isEmpty(salt)) {
                    try {
                        commonParams["s"] = ParamUtil().generateSignature(commonParams, salt)!!
                    } catch (e: Exception) {
                        // the request goes out unsigned
                    }

                }
                return commonParams
            }

            // Broadcasts a TERMINATE FinishEvent over EventBus, then drops the stored profile, so
            // later requests take the logged-out path in generateParams.
            override fun onTokenInvalid() {
                EventBus.getDefault().post(FinishEvent("TERMINATE"))
                UserConfig.clearUserProfile()
            }

            // Every request built through RequestBuilder takes its base from ZenrinexApi.getUrl
            // with an empty path.
            override fun getBaseUrl(): String {
                return ZenrinexApi.getUrl("")
            }
        })

        // The Umeng app key and channel are read from manifest meta-data, and this is only the
        // pre-init step.
        UMConfigure.preInit(this,
            AppUtil.getAppMeta(this, "UMENG_APPKEY"),
            AppUtil.getAppMeta(this, "UMENG_CHANNEL"))

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    companion object {
        private var instance: ZenrinexApplication? = null

        fun get(): ZenrinexApplication? {
            return instance
        }
    }


}
