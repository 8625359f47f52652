/*
 * Persists the signed-in user's profile, a salt string and several boolean flags in the app's
 * default SharedPreferences, reached through GlobalConfig's application context. The profile is
 * stored as one Gson JSON string, and each profile getter reads and parses it again. Field setters
 * therefore load the whole object, change one field and write it all back. Clearing the profile or
 * assigning the userProfile property posts UpdatePageUrlEvent on the default EventBus so
 * subscribers can refresh page URLs. Paired Kotlin properties carry JvmName annotations so their
 * getters do not clash with the like-named functions.
 */
package com.zenrinex.android.config

import android.text.TextUtils
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.zenrinex.android.bean.UserProfileBean
import com.zenrinex.base.config.GlobalConfig
import com.zenrinex.base.event.UpdatePageUrlEvent
import org.greenrobot.eventbus.EventBus

class UserConfig {
    companion object {
        const val KEY_USER_PROFILE = "KEY_USER_PROFILE"
        const val KEY_SALT = "KEY_SALT"
        private const val KEY_LICENSE_CONFIRMED = "KEY_LICENSE_CONFIRMED"
        private const val KEY_TEST_ENV = "KEY_TEST_ENV"
        private const val KEY_FIRST_RUN = "KEY_FIRST_RUN"

        /**
         * 清除用户信息
         */
        fun clearUserProfile() {
            // An empty string rather than a removed key is enough, because getUserProfile treats
            // an empty value as no profile.
            setString(KEY_USER_PROFILE, "")
            setSalt("")
            // 更新URL
            EventBus.getDefault().post(UpdatePageUrlEvent())
        }

        /**
         * 获取用户信息
         */
        fun getUserProfile() : UserProfileBean? {
            val json = getString(KEY_USER_PROFILE, "")
            return if (!TextUtils.isEmpty(json)) {
                Gson().fromJson(json, UserProfileBean::class.java)
            } else null
        }

        /**
         * 保存用户信息
         */
        fun setUserProfile(profileBean: UserProfileBean?) {
            // A null argument is ignored, so passing null never erases a stored profile; only
            // clearUserProfile does that.
            if (profileBean != null) {
                val json = Gson().toJson(profileBean)
                setString(KEY_USER_PROFILE, json)
            }
        }

        /**
         * Property form of the two functions above; setting a profile (login) also updates the page
         * URLs, as clearUserProfile does.
         */
        @get:JvmName("userProfile") @set:JvmName("userProfile")
        var userProfile: UserProfileBean?
            get() = getUserProfile()
            set(value) {
                // Assigning null still posts the event even though nothing is saved.
                setUserProfile(value)
                // 更新URL
                EventBus.getDefault().post(UpdatePageUrlEvent())
            }

        /**
         * 获取用户ID
         */
        fun getUid() : Long {
            val bean = getUserProfile()
            // Returns 0 when no profile or no user object is stored.
            return bean?.user?.id ?: 0L
        }

        /**
         * Without JvmName the property getter would compile to getUid() and clash with the
         * function above; the same holds for the other annotated properties.
         */
        @get:JvmName("uid")
        val uid: Long get() = getUid()

        /**
         * 获取用户昵称
         */
        fun getUserName() : String {
            val bean = getUserProfile()
            return bean?.user?.nickname ?: ""
        }

        @get:JvmName("userName")
        val userName: String get() = getUserName()

        /**
         * 获取用户头像
         */
        fun getUserPortrait() : String {
            val bean = getUserProfile()
            return bean?.user?.imageUrl ?: ""
        }

        @get:JvmName("userPortrait")
        val userPortrait: String get() = getUserPortrait()

        /**
         * 保存用户名
         */
        fun setUserName(userName: String) {
            // With no stored profile, bean is null and setUserProfile ignores it, so nothing is
            // written; unlike the userProfile setter, no URL event is posted.
            val bean = getUserProfile()
            bean?.user?.nickname = userName
            setUserProfile(bean)
        }

        /**
         * 保存用户头像
         */
        fun setUserPortrait(portrait: String) {
            val bean = getUserProfile()
            bean?.user?.imageUrl = portrait
            setUserProfile(bean)
        }

        fun setSalt(salt: String?) {
            // Null leaves the previously stored salt unchanged, including when assigned through
            // the salt property.
            if (salt != null) {
                setString(KEY_SALT, salt)
            }
        }

        fun getSalt() : String {
            return getString(KEY_SALT, "")
        }

        /**
         * The getter never yields null, despite the nullable type, because getSalt falls back to
         * an empty string.
         */
        @get:JvmName("salt") @set:JvmName("salt")
        var salt: String?
            get() = getSalt()
            set(value) = setSalt(value)

        /**
         * 是否已经登录
         */
        fun isLogined() : Boolean {
            val bean = getUserProfile()
            // A stored user with an empty token still counts as logged out.
            return bean?.user != null && !TextUtils.isEmpty(bean.token)
        }

        @get:JvmName("logined")
        val isLogined: Boolean get() = isLogined()

        /**
         * 是否是当前用户
         */
        fun isCurrentUser(userId: Long): Boolean {
            // Checking isLogined first stops a logged-out state from matching an id; for example,
            // with no profile, isCurrentUser(0) is false even though getUid() returns 0.
            return isLogined() && userId == getUserProfile()?.user?.id
        }

        /**
         * 判断隐私协议是否已经确认
         */
        fun isPrivacyConfirmed() : Boolean {
            // False until setPrivacyConfirmed(true) is called.
            return getBoolean(KEY_LICENSE_CONFIRMED, false)
        }

        /**
         * 保存隐私协议已经确认
         */
        fun setPrivacyConfirmed(value: Boolean) {
            setBoolean(KEY_LICENSE_CONFIRMED, value)
        }

        @get:JvmName("privacyConfirmed") @set:JvmName("privacyConfirmed")
        var isPrivacyConfirmed: Boolean
            get() = isPrivacyConfirmed()
            set(value) = setPrivacyConfirmed(value)

        /**
         * 判断是否已经选择测试环境
         */
        fun isTestEnv() : Boolean {
            return getBoolean(KEY_TEST_ENV, false)
        }

        /**
         * 保存是否选择测试环境
         */
        fun setTestEnv(value: Boolean) {
            setBoolean(KEY_TEST_ENV, value)
        }

        @get:JvmName("testEnv") @set:JvmName("testEnv")
        var isTestEnv: Boolean
            get() = isTestEnv()
            set(value) = setTestEnv(value)

        /**
         * 判断是否是首次启动
         */
        fun isFirstRun() : Boolean {
            // Defaults to true, so every start counts as the first run until setFirstRun(false) is
            // stored.
            return getBoolean(KEY_FIRST_RUN, true)
        }

        /**
         * 保存首次启动标识
         */
        fun setFirstRun(value: Boolean) {
            setBoolean(KEY_FIRST_RUN, value)
        }

        /**
         * 获取String
         */
        private fun getString(key: String, default: String) : String {
            // The elvis maps a null result to an empty string, so callers always get a non-null
            // value.
            return PreferenceManager.getDefaultSharedPreferences(GlobalConfig.getAppContext())
                .getString(key, default) ?: ""
        }

        /**
         * 存储String
         */
        private fun setString(key: String, value: String) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so an immediately following read sees the new value.
            PreferenceManager.getDefaultSharedPreferences(GlobalConfig.getAppContext()).edit().putString(key, value).apply()
        }

        /**
         * 获取Boolean
         */
        private fun getBoolean(key: String, default: Boolean) : Boolean {
            return PreferenceManager.getDefaultSharedPreferences(GlobalConfig.getAppContext()).getBoolean(key, default)
        }

        /**
         * 存储Boolean
         */
        private fun setBoolean(key: String, value: Boolean) {
            PreferenceManager.getDefaultSharedPreferences(GlobalConfig.getAppContext()).edit().putBoolean(key, value).apply()
        }

        /**
         * 获取Int
         */
        private fun getInt(key: String, default: Int) : Int {
            // Like the other helpers, this looks up the default preferences on each call instead
            // of keeping a reference.
            return PreferenceManager.getDefaultSharedPreferences(GlobalConfig.getAppContext()).getInt(key, default)
        }

        /**
         * 存储Int
         */
        private fun setInt(key: String, value: Int) {
            PreferenceManager.getDefaultSharedPreferences(GlobalConfig.getAppContext()).edit().putInt(key, value).apply()
        }

        /**
         * 获取Long
         */
        private fun getLong(key: String, default: Long) : Long {
            // Returns the default when the key is absent.
            return PreferenceManager.getDefaultSharedPreferences(GlobalConfig.getAppContext()).getLong(key, default)
        }

        /**
         * 存储Long
         */
        private fun setLong(key: String, value: Long) {
            PreferenceManager.getDefaultSharedPreferences(GlobalConfig.getAppContext()).edit().putLong(key, value).apply()
        }
    }
}
