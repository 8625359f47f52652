/*
 * Hosts the bottom-tab home screen: four tab buttons swap child fragments inside one container, a
 * publish button opens a shadowed menu with upload and identify actions, and a first-run overlay
 * walks through guide images. Deep-link paths from onNewIntent and tab clicks both go through the
 * click methods, which update tab selection, create the tab fragment on first use and call
 * switchFragment. currentTabNavItem and currentFragment track what is shown. EventBus events only
 * set flags or guide state, and onResume turns the flags into tab clicks. A picked video returns
 * through onActivityResult and is queued with UploadManager.
 */
package com.zenrinex.android.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenrinex.android.R
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.databinding.FragmentTabHomeBinding
import com.zenrinex.android.event.IdentifySuccessEvent
import com.zenrinex.android.event.IndexPageReadyEvent
import com.zenrinex.android.event.LogoutEvent
import com.zenrinex.android.navigate.Nav
import com.zenrinex.android.upload.UploadManager
import com.zenrinex.base.fragment.BaseFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TabHomeFragment : BaseFragment(), View.OnClickListener {
    companion object {
        private const val REQUEST_CODE_VIDEO = 1
    }

    /**
     * Null until the first tab switch, so the first clickIndex never takes the refresh branch.
     */
    private var currentTabNavItem: TabNavItem? = null
    /**
     * The four tab fragments are created on first visit and kept afterwards, so later switches
     * show the same instance instead of building a new one.
     */
    private var indexTabFragment: IndexTabFragment? = null
    private var subscribeListFragment: SubscribeListFragment? = null
    private var messageFragment: MessageFragment? = null
    private var meTabFragment: MeTabFragment? = null
    /**
     * logout and identifySuccess are set by EventBus events and consumed once in onResume.
     */
    private var logout = false
    private var identifySuccess = false
    private var path: String? = null
    private var binding: FragmentTabHomeBinding? = null
    /**
     * The child fragment now shown; switchFragment hides it before showing the next one.
     */
    private var currentFragment: BaseFragment? = null
    /**
     * Guide step to show on the next guide click. It is null until IndexPageReadyEvent and is set
     * to 1 when the guide closes.
     */
    private var nextStep: Int? = null

    fun onNewIntent(path: String?, tab: String?) {
        if ("zsb://home/subscribe".endsWith(path!!)) {
            clickSubscribe()
        } else if ("zsb://home/message".endsWith(path)) {
            clickMessage()
        } else if ("zsb://home/me".endsWith(path)) {
            clickMe()
        } else {
            // The tab is written into the arguments before clickIndex so that an IndexTabFragment
            // created there receives it. An existing one is switched directly below.
            if (!TextUtils.isEmpty(tab)) {
                requireArguments().putString("extra_tab", tab)
            }
            clickIndex()
            if (!TextUtils.isEmpty(tab)) {
                indexTabFragment?.switchTab(tab)
            }
        }
    }

    override fun getLayoutView(inflater: LayoutInflater): View {
        binding = FragmentTabHomeBinding.inflate(inflater)
        initViews()
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onNewIntent("zsb://home/index", "")
    }

    private fun initViews() {
        binding!!.tabIndex.setOnClickListener(this)
        // Posted so the tab has been measured first. The third guide image is placed past the
        // index tab plus half the width-height difference, e.g. width 200 and height 120 give 200
        // + 40 = 240.
        binding!!.tabIndex.post {
            (binding?.imgGuideStep3?.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart = binding!!.tabIndex.width + (binding!!.tabIndex.width - binding!!.tabIndex.height) / 2
                binding?.imgGuideStep3?.layoutParams = this
            }
        }
        binding!!.tabSubscribe.setOnClickListener(this)
        binding!!.publishButton.setOnClickListener(this)
        binding!!.tabMessage.setOnClickListener(this)
        binding!!.tabMe.setOnClickListener(this)
        binding!!.shadow.setOnClickListener(this)
        binding!!.uploadButton.setOnClickListener(this)
        binding!!.identifyButton.setOnClickListener(this)
        binding!!.testIcon.visibility = if (UserConfig.isTestEnv()) View.VISIBLE else View.GONE
    }

    private fun clickIndex() {
        // Reselecting the current tab refreshes it instead of switching.
        if (currentTabNavItem == TabNavItem.INDEX) {
            indexTabFragment?.refreshCurrentFragment()
            return
        }
        initTabState(binding!!.tabIndex)
        if (indexTabFragment == null) {
            indexTabFragment = IndexTabFragment()
            // Each tab fragment is given this fragment's arguments, including any extra_tab set by
            // onNewIntent.
            indexTabFragment!!.arguments = arguments
        }
        switchFragment(indexTabFragment!!)
        currentTabNavItem = TabNavItem.INDEX

    }

    private fun clickSubscribe() {
        if (currentTabNavItem == TabNavItem.SUBSCRIBE) {
            return
        }
        initTabState(binding!!.tabSubscribe)
        if (subscribeListFragment == null) {
            subscribeListFragment = SubscribeListFragment()
            subscribeListFragment!!.arguments = arguments
        }
        switchFragment(subscribeListFragment!!)
        currentTabNavItem = TabNavItem.SUBSCRIBE
    }

    private fun clickPublishButton() {
        // Toggles the publish menu: the selected state and the shadow overlay always change
        // together.
        if (binding?.publishButton?.isSelected == true) {
            binding?.shadow?.visibility = View.GONE
            binding?.publishButton?.isSelected = false
        } else {
            binding?.shadow?.visibility = View.VISIBLE
            binding?.publishButton?.isSelected = true
        }
    }

    private fun clickMessage() {
        // Login is checked before the same-tab test, so a logged-out user is sent to login even if
        // MESSAGE is current.
        if (UserConfig.isLogined().not()) {
            Nav.to(context, "zsb://login")
            return
        }
        if (currentTabNavItem == TabNavItem.MESSAGE) {
            return
        }
        initTabState(binding!!.tabMessage)
        if (messageFragment == null) {
            messageFragment = MessageFragment()
            messageFragment!!.arguments = arguments
        }
        switchFragment(messageFragment!!)
        currentTabNavItem = TabNavItem.MESSAGE
    }

    private fun clickMe() {
        if (UserConfig.isLogined().not()) {
            Nav.to(context, "zsb://login")
            return
        }
        if (currentTabNavItem == TabNavItem.ME) {
            meTabFragment?.refreshCurrentFragment()
            return
        }
        initTabState(binding!!.tabMe)
        if (meTabFragment == null) {
            meTabFragment = MeTabFragment()
            meTabFragment!!.arguments = arguments
        }
        switchFragment(meTabFragment!!)
        currentTabNavItem = TabNavItem.ME
    }

    /**
     * Clears all four tabs and selects only the given one, so exactly one tab shows as selected.
     */
    private fun initTabState(tabView: View) {
        binding!!.tabIndex.isSelected = false
        binding!!.tabSubscribe.isSelected = false
        binding!!.tabMessage.isSelected = false
        binding!!.tabMe.isSelected = false
        tabView.isSelected = true
    }

    private fun switchFragment(fragment: BaseFragment) {
        val ft = childFragmentManager.beginTransaction()
        if (currentFragment != null) {
            ft.hide(currentFragment!!)
            // The visible hint is updated along with hide and show so each child fragment is told
            // whether it is the one on screen.
            currentFragment!!.setUserVisibleHint(false)
        }
        if (fragment.isAdded) {
            ft.show(fragment).commit()
        } else {
            // Added the first time, tagged with its class name; later visits only show it, so its
            // state is kept.
            ft.add(R.id.fragment_container, fragment, fragment.javaClass.name).commit()
        }
        fragment.setUserVisibleHint(true)
        currentFragment = fragment
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: IndexPageReadyEvent) {
        // Only on first run: sets the guide to step 2 and makes the overlay clickable.
        if (UserConfig.isFirstRun()) {
            nextStep = 2
            binding?.guide?.visibility = View.VISIBLE
            binding?.guide?.setOnClickListener(this)
        }
    }

    private fun clickGuide() {
        // Each click advances the guide. Starting from the event's value 2, clicks show image 2,
        // then image 3, then hide the overlay and clear the first-run flag. A null or 1 shows
        // image 1 first.
        when (nextStep) {
            2 -> {
                binding?.imgGuideStep2?.visibility = View.VISIBLE
                binding?.imgGuideStep1?.visibility = View.INVISIBLE
                binding?.imgGuideStep3?.visibility = View.INVISIBLE
                nextStep = 3
            }
            3 -> {
                binding?.imgGuideStep3?.visibility = View.VISIBLE
                binding?.imgGuideStep1?.visibility = View.INVISIBLE
                binding?.imgGuideStep2?.visibility = View.INVISIBLE
                nextStep = 4
            }
            4 -> {
                binding?.guide?.visibility = View.GONE
                nextStep = 1
                UserConfig.setFirstRun(false)
            }
            else -> {
                binding?.imgGuideStep1?.visibility = View.VISIBLE
                binding?.imgGuideStep2?.visibility = View.INVISIBLE
                binding?.imgGuideStep3?.visibility = View.INVISIBLE
                nextStep = 2
            }
        }
    }

    /**
     * Dispatches by comparing identity against the binding's views. The shadow click closes the
     * publish menu the same way the upload and identify actions do.
     */
    override fun onClick(v: View?) {
        if (v === binding!!.tabIndex) {
            clickIndex()
        } else if (v === binding!!.tabSubscribe) {
            clickSubscribe()
        } else if (v === binding!!.tabMessage) {
            clickMessage()
        } else if (v === binding!!.tabMe) {
            clickMe()
        } else if (v === binding!!.publishButton) {
            clickPublishButton()
        } else if (v === binding!!.shadow) {
            binding?.shadow?.visibility = View.GONE
            binding?.publishButton?.isSelected = false
        } else if (v === binding!!.uploadButton) {
            // Login is required before picking, and the publish menu closes before the picker
            // opens.
            if (UserConfig.isLogined().not()) {
                Nav.to(context, "zsb://login")
                return
            }
            binding?.shadow?.visibility = View.GONE
            binding?.publishButton?.isSelected = false
            val intent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            )
            // Set together: setting the type alone clears the data.
            intent.setDataAndType(intent.data, "video/*")
            startActivityForResult(intent, REQUEST_CODE_VIDEO)
        } else if (v === binding!!.identifyButton) {
            if (UserConfig.isLogined().not()) {
                Nav.to(context, "zsb://login")
                return
            }
            binding?.shadow?.visibility = View.GONE
            binding?.publishButton?.isSelected = false
            Nav.to(context, "zsb://screen/identify")
        } else if (v === binding?.guide) {
            clickGuide()
        }
    }

    override fun onResume() {
        super.onResume()
        // Tab changes from events are applied here via performClick, which routes through onClick
        // and its login checks. Each flag is cleared after one use.
        if (logout) {
            binding!!.tabIndex.performClick()
            logout = false
        }
        if (identifySuccess) {
            binding!!.tabMe.performClick()
            identifySuccess = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LogoutEvent) {
        logout = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: IdentifySuccessEvent) {
        identifySuccess = true
    }

    enum class TabNavItem {
        INDEX,
        SUBSCRIBE,
        MESSAGE,
        ME
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and canceled picks are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_VIDEO) {
            try {
                val uri = data!!.data
                // Resolves a file path from the DATA column of the picked item. A null intent, a
                // null URI, a null cursor or an empty result throws. The throw is caught below, so
                // nothing is queued and the upload-failed toast appears.
                val proj = arrayOf(MediaStore.Images.Media.DATA)
                val cursor = requireContext().contentResolver.query(uri!!, proj, null, null, null)
                // use closes the cursor on every path, a failed read included.
                val videoPath = cursor!!.use {
                    cursor.moveToFirst()
                    val index = cursor.getColumnIndex(proj[0])
                    cursor.getString(index)
                }
                val uploadManager = UploadManager.instance
                uploadManager.addTask(videoPath)
                toast(R.string.toast_add_task_success, true)
                // After queuing, moves to the Me tab, or to login if the user is logged out.
                clickMe()
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                toast(R.string.toast_upload_failed, true)
            }
        }
    }
}
