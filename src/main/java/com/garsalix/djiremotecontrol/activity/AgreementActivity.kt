/*
 * Shows one of two legal web pages in a WebView, chosen by a boolean intent extra, and gives it a
 * title to match. onCreate reads the extra, then init wires the views, turns on WebView settings
 * and attaches CustomWebViewClient before the first load. The client sends links that carry
 * certain markers out to other apps through VIEW intents and lets all other links load in place.
 * When the main page fails to load, showEmptyView swaps in a tappable empty view, and tapping it
 * reloads the page.
 */
package com.garsalix.djiremotecontrol.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.garsalix.base.ContextHolder
import com.garsalix.djiremotecontrol.R

/**
 * The activity is its own click listener, so onClick must check the view id against the back
 * button.
 */
class AgreementActivity : AppCompatActivity(), View.OnClickListener {

    private var mTvTitle: TextView? = null
    private var mWebView: WebView? = null
    private var emptyView: ConstraintLayout? = null
    private var currentActivity: BaseActivity? = null
    private val URL_PASSWORD1 = "?das7d89as7dasdasducareopen=das7d89as7dasdasducareopen"
    private val URL_PASSWORD2 = "&das7d89as7dasdasducareopen=das7d89as7dasdasducareopen"
    private val URL_PASSWORD3 = "ucare://webview/open"
    /**
     * The starting value true never takes effect, because onCreate always overwrites it from the
     * intent.
     */
    private var isUserAgreement = true

    private val USER_AGREEMENT_URL = "https://www.vendor-site.example/appUser"
    private val PRIVACY_POLICY_URL = "https://www.vendor-site.example/privacyPolicy"

    private fun setUserAgreement(userAgreement: Boolean) {
        isUserAgreement = userAgreement
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreement)
        // If the caller leaves out "isAgreement", the default is false, so the privacy policy page
        // is shown.
        setUserAgreement(intent.getBooleanExtra("isAgreement", false))
        init()
    }

    private fun init() {
        ContextHolder.getCurrentActivity()?.let {
            if (it is BaseActivity) currentActivity = it
        }

        findViewById<View>(R.id.user_agreement_fragment_back_img).setOnClickListener(this)
        mWebView = findViewById(R.id.user_agreement_fragment_web_view)
        mTvTitle = findViewById(R.id.user_agreement_fragment_title)
        emptyView = findViewById(R.id.user_agreement_fragment_webView_emptyView)
        // Tapping the empty view brings the WebView back and reloads the last URL it tried to
        // load.
        emptyView?.setOnClickListener {
            showEmptyView(false)
            mWebView?.reload()
        }
        //设置js可用
        mWebView?.settings?.javaScriptEnabled = true
        mWebView?.settings?.setSupportZoom(true)
        mWebView?.settings?.builtInZoomControls = true
        mWebView?.settings?.loadWithOverviewMode = true
        mWebView?.settings?.domStorageEnabled = true

        //自定义客户端，避免跳转到系统浏览器
        mWebView?.webViewClient = CustomWebViewClient()
        loadUrl()
    }

    private fun loadUrl() {
        try {
            // The URL and the title are both picked from the same flag, so they always match; an
            // exception is only printed to the log.
            mWebView?.loadUrl(if (isUserAgreement) USER_AGREEMENT_URL else PRIVACY_POLICY_URL)
            mTvTitle?.text = if (isUserAgreement) "用户协议" else "隐私政策"
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onClick(view: View) {
        if (view.id == R.id.user_agreement_fragment_back_img)
            finish()
    }

    private fun showEmptyView(isShow: Boolean) {
        // The two visibilities are always set opposite each other, so exactly one of the two views
        // is visible.
        mWebView?.visibility = if (isShow) View.GONE else View.VISIBLE
        emptyView?.visibility = if (isShow) View.VISIBLE else View.GONE
    }


    private inner class CustomWebViewClient : WebViewClient() {
        /**
         * Returning true stops the WebView from loading the URL, and returning false lets it
         * navigate in place; every branch that launches an intent returns true.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // A URL with either marker string in its query is handed whole to whatever app handles
            // VIEW for that URI.
            if (url.contains(URL_PASSWORD1) || url.contains(URL_PASSWORD2)) {
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                val contentUrl = Uri.parse(url)
                intent.data = contentUrl
                startActivity(intent)
            } else if (url.contains(URL_PASSWORD3)) {
                // Only the inner "url" query parameter is opened; if it is absent, nothing is
                // launched, yet the method still returns true, so the tap does nothing.
                Uri.parse(url).getQueryParameter("url")?.let {
                    val contentUrl = Uri.parse(it)
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    intent.data = contentUrl
                    startActivity(intent)
                }
            } else {
                return false
            }
            return true
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            super.onReceivedError(view, request, error)
            // Failures for subresources such as images or scripts are ignored; only a main-frame
            // failure shows the empty view.
            if (request.isForMainFrame) showEmptyView(true)
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            // Only status 404 or 500 on the main frame triggers the empty view; for example, a 403
            // or 503 page stays visible.
            if (request.isForMainFrame && (errorResponse.statusCode == 404 || errorResponse.statusCode == 500)) {
                showEmptyView(true)
            }
        }
    }


}
