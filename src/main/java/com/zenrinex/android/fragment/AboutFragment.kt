/*
 * Runs the about screen. After inflating the binding it wires the back button, the logo and the
 * link rows to one click handler, and fills in the version text. Each link row opens a page
 * through Nav. Quick taps on the logo feed a sliding window of tap times. Once COUNTS taps land
 * within DURATION ms, a confirm dialog can clear the user profile, flip UserConfig.isTestEnv and
 * post a FinishEvent to close the open screens.
 */
package com.zenrinex.android.fragment

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import com.zenrinex.android.Callback
import com.zenrinex.android.R
import com.zenrinex.android.databinding.FragmentAboutBinding
import com.zenrinex.android.dialog.ConfirmDialog
import com.zenrinex.android.navigate.Nav
import com.zenrinex.android.util.AppUtil
import com.zenrinex.android.config.UserConfig
import com.zenrinex.base.event.FinishEvent
import com.zenrinex.base.fragment.BaseFragment
import org.greenrobot.eventbus.EventBus

class AboutFragment : BaseFragment(), View.OnClickListener {

    private var binding: FragmentAboutBinding? = null

    override fun getLayoutView(inflater: LayoutInflater?): View {
        // Every later access goes through binding!!, so initView must run only after this
        // assignment.
        binding = FragmentAboutBinding.inflate(inflater!!)
        initView()
        return binding!!.getRoot()
    }


    private fun initView() {
        binding!!.backButton.setOnClickListener(this)
        binding!!.logoPic.setOnClickListener(this)

        binding!!.officialWebsite.setOnClickListener(this)
        binding!!.privacyAuthority.setOnClickListener(this)
        binding!!.serviceAgreement.setOnClickListener(this)
        binding!!.wechatAccount.setOnClickListener(this)
        binding!!.rateForAPP.setOnClickListener(this)

        // The version line is filled in only while a context is attached; otherwise it keeps the
        // layout's default text.
        context?.let { binding!!.tvVersion.text = getString(R.string.version_format, AppUtil.getFullVersion(it)) }
    }

    override fun enableStatusBarPadding(): Boolean {
        return true
    }

    override fun onClick(v: View?) {
        // Views are matched by reference against the binding's fields, so a clicked view with no
        // branch here does nothing.
        if (v == binding!!.backButton) {
            activity?.finish()
        } else if (v == binding!!.logoPic) {
            // Each logo tap shifts mHits left and stores the current uptime in the last slot. The
            // window fires when the oldest of the last five stamps is within 1000 ms of now. For
            // example, taps at 0, 200, 400, 600 and 800 ms give 0 >= 800 - 1000.
            continuousClick(COUNTS, DURATION)
        } else if (v == binding!!.officialWebsite) {
            Nav.toBrowser(context, "https://www.app-site.example")
        } else if (v == binding!!.privacyAuthority) {
            Nav.toWeb(context, "https://www.app-site.example/privacy.html")
        } else if (v == binding!!.serviceAgreement) {
            Nav.toWeb(context, "https://www.app-site.example/license.html")
        } else if (v == binding!!.rateForAPP) {
            Nav.to(context, "market://details?id=" + requireActivity().packageName)
        }
    }

    //添加连续点击的判断，如果连续点击5下那么弹窗确认后切换环境
    private fun continuousClick(count: Int, time: Int) {
        //每次点击的时候，将数组中的所有值向前移动
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)

        //最后一个数组最后下标，赋值为要统计的时间(相对时间)
        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
        //拿到数组第一个值,如果不早于DURATION毫秒之前
        //那么说明在DURATION毫秒内连续点击了COUNTS次
        if (mHits[0] >= SystemClock.uptimeMillis() - DURATION) {
            // Clearing the window means a sixth quick tap cannot reopen the dialog; five fresh
            // taps are needed.
            mHits = LongArray(COUNTS)
            context?.let {
                ConfirmDialog(it).title(R.string.confirm_title_change_env)
                        .message(R.string.confirm_message_change_env)
                        .cancelOutside(false)
                        .confirm(object : Callback {
                            override fun call() {
                                //清除账户信息
                                UserConfig.clearUserProfile()

                                // The profile is cleared before the flag flips, so no account data
                                // carries over into the other environment.
                                UserConfig.isTestEnv = !UserConfig.isTestEnv

                                //关闭所有界面
                                EventBus.getDefault().post(FinishEvent("TERMINATE"))
                            }
                        }).show()
            }
        }
    }

    val DURATION = 1000
    val COUNTS = 5
    /**
     * Holds the uptimes of the last COUNTS logo taps, oldest first.
     */
    var mHits = LongArray(COUNTS)
}
