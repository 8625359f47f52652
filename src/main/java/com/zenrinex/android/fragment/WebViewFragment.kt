/*
 * Hosts a WebView that loads the URL passed in the "extra_url" argument. getLayoutView inflates
 * the binding, reads the URL and configures settings and clients; the page itself loads only when
 * the base class calls startLoad. The lifecycle overrides forward resume, pause and destroy to the
 * WebView. The WebViewClient routes each navigation by URL: it finishes the activity on a
 * recharge-success URL, leaves http URLs to the WebView and hands other schemes to external apps
 * through intents. Page titles go to the toolbar of the hosting ToolbarActivity, and the chrome
 * client drives the progress bar.
 */
package com.zenrinex.android.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar

import com.zenrinex.android.R
import com.zenrinex.android.databinding.FragmentWebviewBinding
import com.zenrinex.base.activity.ToolbarActivity
import com.zenrinex.base.fragment.AsyncLoadFragment

class WebViewFragment : AsyncLoadFragment() {
    private var binding: FragmentWebviewBinding? = null
    private var url: String? = null
    private var progressBar: ProgressBar? = null

    override fun getLayoutView(inflater: LayoutInflater): View {
        binding = FragmentWebviewBinding.inflate(inflater)
        progressBar = binding!!.progress
        // When the argument is absent, url keeps its null value instead of becoming empty.
        getStringArgument("extra_url")?.also { url= it?: "" }
        // Runs only after binding is assigned, because initValues dereferences it.
        initValues()
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        resumeWebView()
    }

    override fun onPause() {
        // pauseTimers is process-wide, so JavaScript timers stop in every WebView, not just this
        // one, until resumeTimers runs in onResume.
        pauseWebView()
        super.onPause()
    }

    override fun onDestroy() {
        destroyWebView()
        super.onDestroy()
    }

    override fun onBackPressed(): Boolean {
        // Back first walks the WebView history; the base class handles it only when there is no
        // page to return to.
        return if (binding!!.webview.canGoBack()) {
            binding!!.webview.goBack()
            true
        } else super.onBackPressed()
    }

    private fun destroyWebView() {
        binding!!.webview.removeAllViews()
        binding!!.webview.destroy()
    }

    private fun pauseWebView() {
        binding!!.webview.onPause()
        binding!!.webview.pauseTimers()
    }

    private fun resumeWebView() {
        binding!!.webview.resumeTimers()
        binding!!.webview.onResume()
    }

    private fun initValues() {
        binding!!.webview.settings.javaScriptEnabled = true
        binding!!.webview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        binding!!.webview.settings.setSupportZoom(true)
        binding!!.webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        binding!!.webview.settings.setDatabasePath("/data/data/" + requireActivity().packageName + "/databases/")
        binding!!.webview.settings.domStorageEnabled = true
        binding!!.webview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        binding!!.webview.settings.userAgentString = "Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/70.0.3538.110 Mobile Safari/537.36 Rangnihuo"
        binding!!.webview.webViewClient = newWebViewClient()
        binding!!.webview.webChromeClient = MyWebChromeClient()
    }

    private fun updateTitle(title: String?) {
        if (title != null && !TextUtils.equals(title, url) && !url!!.contains(title)) (activity as ToolbarActivity).setToolbarTitle(title)
    }

    private fun newWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Once detached, activity would be null, so the default handling is used instead.
                if (!isAdded) return super.shouldOverrideUrlLoading(view, url)
                // true means the WebView does not load the URL itself, so every branch except the
                // http one suppresses loading.
                var result = true
                if (url.startsWith("zsb://recharge/success")) {
                    // RESULT_OK tells the caller the recharge succeeded before the activity
                    // closes.
                    activity!!.setResult(Activity.RESULT_OK)
                    activity!!.finish()
                } else if (url.startsWith("http")) {
                    result = super.shouldOverrideUrlLoading(view, url)
                } else if (parseScheme(url)) {
                    try {
                        /* 以下固定写法 */
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing the component makes the target resolve through intent filters
                        // rather than a class named in the URL.
                        intent.component = null
                        startActivity(intent)
                    } catch (e: Exception) {
                        // A malformed URI or no matching app is only logged, and result stays
                        // true.
                        e.printStackTrace()
                    }
                } else {
                    try {
                        // Other schemes such as tel: or market: are offered to any app that can
                        // view them.
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return result
            }

            override fun onPageFinished(view: WebView, url: String) {
                if (isAdded) updateTitle(view.title)
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                // Shows a toast for each error reported through this callback, with no retry.
                toast(R.string.network_connection_error, true)
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Cancelling makes any page with a certificate error fail to load.
                handler.cancel() // 拒绝无效证书
            }

            // 不处理资源加载事件
            override fun onLoadResource(view: WebView, url: String) {}
        }
    }

    override fun startLoad() {
        // Requires url to be set from the arguments by now.
        binding!!.webview.loadUrl(url!!)
    }

    /*
     * 判断是否是支付宝外部链接
     */
    fun parseScheme(url: String): Boolean {
        return url.contains("platformapi/startapp") || Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startapp")
    }

    private inner class MyWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            if (progressBar != null) {
                // At 100 the bar hides; any lower value shows it and sets its progress.
                if (newProgress == 100) progressBar!!.visibility = View.GONE //加载完成的时候隐藏进度条
                else{
                    progressBar!!.visibility = View.VISIBLE //开始加载的时候显示进度条
                    progressBar!!.progress = newProgress
                }
            }
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            if (isAdded) updateTitle(title)
        }

        override fun getDefaultVideoPoster(): Bitmap? {
            return null
        }

        override fun getVideoLoadingProgressView(): View? {
            var result = super.getVideoLoadingProgressView()
            // Falls back to an empty FrameLayout when the default returns null.
            if (result == null) result = FrameLayout(activity!!)
            return result
        }

        override fun onShowCustomView(view: View, callback: CustomViewCallback) {}
        override fun onShowCustomView(view: View, requestedOrientation: Int, callback: CustomViewCallback) {
            // Both overloads end in the empty two-argument version, so requests for fullscreen
            // custom views are ignored.
            onShowCustomView(view, callback)
        }
        override fun onHideCustomView() {}
    }
}
