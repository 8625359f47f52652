/*
 * Builds the settings screen, wiring its rows to navigation, cache clearing and logout. The layout
 * is inflated and its click listeners are attached in getLayoutView, and the phone number and
 * cache size are filled in once the view exists. All clicks go through onClick, which matches the
 * clicked view against the binding's views. Clearing the cache and then measuring it both use the
 * folder list from cacheDirs, so the size shown afterwards covers the same folders that were
 * emptied. Logout clears the stored profile, closes the host activity and posts a LogoutEvent on
 * the default EventBus.
 */
package com.zenrinex.android.fragment

import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.databinding.FragmentSettingBinding
import com.zenrinex.android.event.LogoutEvent
import com.zenrinex.android.navigate.Nav
import com.zenrinex.base.fragment.BaseFragment
import com.zenrinex.base.util.FileUtil
import org.greenrobot.eventbus.EventBus

class SettingFragment : BaseFragment(), View.OnClickListener {

    private lateinit var binding: FragmentSettingBinding

    private var userId = UserConfig.getUid()
    private var wechatStatus = UserConfig.getUserProfile()?.user?.isBind

    override fun getLayoutView(inflater: LayoutInflater): View {
        // The binding must be assigned before initViews runs, because initViews reads the lateinit
        // binding and would throw if it were still unset.
        binding = FragmentSettingBinding.inflate(inflater)
        initViews()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists, so the TextViews are ready when these reads of UserConfig
        // and the cache folders fill them in.
        refreshPhoneNumber()
        refreshCacheSize()
    }

    private fun initViews() {
        binding.phone.setOnClickListener(this)
        binding.feedback.setOnClickListener(this)
        binding.about.setOnClickListener(this)
        binding.clearCache.setOnClickListener(this)
        binding.buttonSettingLogOut.setOnClickListener(this)
        binding.backButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Views are compared by identity with the binding's views, and any view that matches no
        // branch is ignored.
        when {
            v == binding.feedback -> clickFeedBack()
            v == binding.about -> clickAbout()
            v == binding.clearCache -> clickClearCache()
            v == binding.buttonSettingLogOut -> clickButtonSettingLogOut()
            v == binding.backButton -> requireActivity().finish()
        }
    }

    private fun refreshPhoneNumber() {
        val phone = UserConfig.getUserProfile()?.user?.mobile
        // When the user is not logged in, the text is left at whatever the layout sets.
        if (UserConfig.isLogined()) {
            binding.tvSettingPhoneNumber.text = phone
        }
    }

    private fun clickFeedBack() {
        context?.let { Nav.to(it, "zsb://setting/feedback") }
    }

    private fun clickAbout() {
        Nav.to(context, "zsb://setting/about")
    }

    /**
     * Empties the app's cache folders (internal and external), keeping the folders themselves.
     */
    private fun clickClearCache() {
        cacheDirs().forEach { FileUtil.clearPath(it.path) }
        // The size is measured again right after clearing, so the label reflects whatever the
        // clear left behind.
        refreshCacheSize()
    }

    /**
     * listOfNotNull drops externalCacheDir when it is null, for example when external storage is
     * unavailable. requireContext throws if the fragment is detached.
     */
    private fun cacheDirs() = listOfNotNull(requireContext().cacheDir, requireContext().externalCacheDir)

    /**
     * Shows the bytes held inside the cache folders, e.g. "1.2 MB".
     */
    private fun refreshCacheSize() {
        // Only the direct children of each folder are passed to FileUtil.getFileSize. If listFiles
        // returns null, that folder counts as 0, so children of 1,000,000 and 200,000 bytes plus a
        // null external listing give 1,200,000.
        val size = cacheDirs().sumOf { dir -> dir.listFiles()?.sumOf { FileUtil.getFileSize(it.path) } ?: 0L }
        binding.tvCacheSize.text = Formatter.formatFileSize(requireContext(), size)
    }

    private fun requestChangePrivacy() {
        TODO("Not yet implemented")
    }

    private fun clickButtonSettingLogOut() {
        // The profile is cleared before the event is posted, so any handler that reads UserConfig
        // runs after the clear.
        UserConfig.clearUserProfile()
        requireActivity().finish()
        EventBus.getDefault().post(LogoutEvent())
    }


    override fun enableStatusBarPadding(): Boolean {
        return true
    }
}
