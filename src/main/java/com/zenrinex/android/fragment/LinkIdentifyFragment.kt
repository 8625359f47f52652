/*
 * Lets the user paste or type a link and submit it for import. getLayoutView inflates and wires
 * the views. Once the view exists, a main-thread handler copies the clipboard's first item into
 * the input after 50 ms and forces the keyboard open after 200 ms. The identify button posts the
 * input text as the url parameter. A submiting flag, set by startSubmit and cleared by endSubmit
 * in both response callbacks, ignores taps while a request is pending. On success an
 * IdentifySuccessEvent goes to the default EventBus and the activity finishes.
 */
package com.zenrinex.android.fragment

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import com.android.volley.Request
import com.google.gson.reflect.TypeToken
import com.zenrinex.android.R
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.databinding.FragmentLinkIdentifyBinding
import com.zenrinex.android.event.IdentifySuccessEvent
import com.zenrinex.base.fragment.BaseFragment
import com.zenrinex.base.model.BaseModel
import com.zenrinex.base.request.RequestBuilder
import org.greenrobot.eventbus.EventBus

class LinkIdentifyFragment : BaseFragment(), View.OnClickListener {
	var linkBinding: FragmentLinkIdentifyBinding? = null
	/**
	 * True from startSubmit until either callback calls endSubmit; onClick ignores identify taps
	 * while it is set.
	 */
	private var submiting = false
	private var animation: Animation? = null
	/**
	 * Bound to the main looper so the delayed actions below run on the UI thread, where views may
	 * be touched.
	 */
	private val handler = Handler(Looper.getMainLooper())
	override fun getLayoutView(inflater: LayoutInflater): View {
		linkBinding = FragmentLinkIdentifyBinding.inflate(inflater)
		initViews()
		return linkBinding!!.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Posted with a delay rather than run directly; insertClipboardData returns early if there
		// is no activity by then.
		handler.postDelayed(Runnable { insertClipboardData() }, 50)
	}

	override fun onDestroy() {
		super.onDestroy()
		hideSoftInput(linkBinding!!.linkInput)
	}

	private fun initViews() {
		linkBinding!!.closeButton.setOnClickListener(this)
		// Starts disabled; the watcher enables it whenever the text is non-empty, and text pasted
		// from the clipboard also passes through the watcher.
		linkBinding!!.identifyButton.isEnabled = false
		linkBinding!!.identifyButton.setOnClickListener(this)
		linkBinding!!.linkInput.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
				linkBinding!!.identifyButton.isEnabled = charSequence.isNotEmpty()
			}

			override fun afterTextChanged(editable: Editable) {}
		})
		// Context is checked because the fragment may be detached before the 200 ms delay ends.
		handler.postDelayed({
			val context = context
			if (context != null) {
				linkBinding!!.linkInput.requestFocus()
				val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
				imm.showSoftInput(linkBinding!!.linkInput, InputMethodManager.SHOW_FORCED)
			}
		}, 200)
		// Loaded once here and reused by startSubmit to spin the loading indicator.
		animation = AnimationUtils.loadAnimation(context, R.anim.rotate_repeat)
	}

	private fun insertClipboardData() {
		val activity = activity ?: return
		val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
		val clipData = clipboardManager.primaryClip ?: return
		if (clipData.itemCount <= 0) {
			return
		}
		// Only the first clip item is used; coerceToText converts non-text clips, such as URIs,
		// into text.
		val clipDataItem = clipData.getItemAt(0) ?: return
		val charSequence = clipDataItem.coerceToText(context) ?: return
		linkBinding!!.linkInput.setText(charSequence)
		// Places the cursor after the pasted text.
		linkBinding!!.linkInput.setSelection(charSequence.length)
	}

	override fun onClick(view: View) {
		if (view === linkBinding!!.closeButton) {
			hideSoftInput(linkBinding!!.linkInput)
			activity?.finish()
		} else if (view === linkBinding!!.identifyButton) {
			if (submiting) {
				return
			}
			requestIdentifyLink()
		}
	}

	private fun requestIdentifyLink() {
		startSubmit()
		RequestBuilder<BaseModel>()
			.method(Request.Method.POST)
			.url(ZenrinexApi.API_FEED_ARTICLE_IMPORTLINK)
			.param("url", linkBinding!!.linkInput.text.toString())
			.type(object : TypeToken<BaseModel>() {}.type)
			.listener {
				if (!isAdded) {
					return@listener
				}
				endSubmit()
				// A success code shows a toast, posts the event and closes the screen. Any other
				// non-null response shows the server's message, and a null response shows the
				// invalid-link toast.
				if (it != null && it.code == BaseModel.CODE_SUCCESS) {
					toast(R.string.toast_add_task_success, true)
					EventBus.getDefault().post(IdentifySuccessEvent())
					activity?.finish()
				} else if (it != null) {
					toast(it.message, true)
				} else {
					toast(R.string.toast_link_not_valid, true)
				}
			}
			.errorListener {
				if (!isAdded) {
					return@errorListener
				}
				// Restores the input and button label so the user can retry after a network error.
				endSubmit()
				toastNetworkError()
			}
			.submit()
	}

	private fun startSubmit() {
		submiting = true
		linkBinding!!.linkInput.isEnabled = false
		linkBinding!!.identifyLoad.visibility = View.VISIBLE
		linkBinding!!.identifyLoad.startAnimation(animation)
		linkBinding!!.identifyButtonText.setText(R.string.link_identifying)
	}

	private fun endSubmit() {
		submiting = false
		linkBinding!!.linkInput.isEnabled = true
		linkBinding!!.identifyLoad.visibility = View.GONE
		linkBinding!!.identifyLoad.clearAnimation()
		linkBinding!!.identifyButtonText.setText(R.string.link_start)
	}

	private fun hideSoftInput(view: View?) {
		val activity = activity ?: return
		val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		// A null view gives a null window token here.
		inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
	}

	override fun enableStatusBarPadding(): Boolean {
		return true
	}
}
