/*
 * Message hub screen that shows a panel asking the user to turn on notifications whenever they are
 * off. The state is read again on creation, on every resume and on each tap of the open button, so
 * the panel follows changes the user makes in system settings. The open button either confirms
 * with a toast or launches the system notification settings, and the three message rows show a "no
 * new message" toast when the count is zero.
 */
package com.zenrinex.android.fragment

import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View

import androidx.core.app.NotificationManagerCompat

import com.zenrinex.android.R
import com.zenrinex.android.databinding.FragmentMessageBinding
import com.zenrinex.base.fragment.BaseFragment

class MessageFragment : BaseFragment(), View.OnClickListener {

    private var messageBinding: FragmentMessageBinding? = null

    private var notificationManager: NotificationManagerCompat? = null

    /**
     * Set only by checkNotification; setNotification reads the value captured just before it.
     */
    private var isEnabled: Boolean = false

    /**
     * Starts at 0, so checkNewMessage shows its toast. A null value would skip the check through
     * let.
     */
    private var newMessageNum: Int? = 0

    override fun getLayoutView(inflater: LayoutInflater?): View {
        messageBinding = FragmentMessageBinding.inflate(inflater!!)
        initView()

        // Needs messageBinding assigned first, since checkNotification dereferences it.
        checkNotification()
        return messageBinding!!.getRoot()
    }


    private fun initView() {
        messageBinding!!.openButton.setOnClickListener(this)
        messageBinding!!.messageFromSystem.setOnClickListener(this)
        messageBinding!!.messageNewFollowers.setOnClickListener(this)
        messageBinding!!.messageLikesFavorites.setOnClickListener(this)
        messageBinding!!.messageComments.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v === messageBinding!!.openButton) {
            checkNotification()
            // The state is read again right before deciding, so a change made since the last
            // resume is taken into account.
            setNotification(isEnabled)
        } else if (v === messageBinding!!.messageFromSystem) {
            toast(getString(R.string.no_new_message), false)
        } else if (v === messageBinding!!.messageNewFollowers) {
            newMessageNum?.let { checkNewMessage() }
        } else if (v === messageBinding!!.messageLikesFavorites) {
            newMessageNum?.let { checkNewMessage() }
        } else if (v === messageBinding!!.messageComments) {
            newMessageNum?.let { checkNewMessage() }
        }

    }

    override fun onResume() {
        super.onResume()
        // When the user returns from system settings, the panel is hidden if notifications were
        // enabled there.
        checkNotification()
    }

    /**
     * 检查系统通知开启状态
     */
    private fun checkNotification() {
        notificationManager = NotificationManagerCompat.from(requireContext())
        isEnabled = notificationManager!!.areNotificationsEnabled()
        if (isEnabled) {
            messageBinding!!.openPanel.visibility = View.GONE
        } else {
            messageBinding!!.openPanel.visibility = View.VISIBLE
        }
    }

    /**
     * 设置系统通知状态
     */
    private fun setNotification(isEnable: Boolean) {
        if (isEnable) {
            toast(getString(R.string.notification_opened), false)
        } else {
            val intent = Intent()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0及以上
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                // From API 26 the package goes in the provider extra key. Older versions take the
                // package and the app uid under the older keys below.
                intent.putExtra("android.provider.extra.APP_PACKAGE", requireActivity().packageName)
            } else {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", requireActivity().packageName)
                intent.putExtra("app_uid", requireActivity().applicationInfo.uid)
            }
            startActivity(intent)
        }
    }

    private fun checkNewMessage() {
        if (this.newMessageNum == 0) toast(getString(R.string.no_new_message), false)
    }

    override fun enableStatusBarPadding(): Boolean {
        return true
    }

}
