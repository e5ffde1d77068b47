/*
 * Shows the user agreement or privacy policy in a WebView, chosen by isUserAgreement, which must
 * be set through setUserAgreement before the view is first created because init calls loadUrl. The
 * inflated root is cached and reused on later onCreateView calls. A custom WebViewClient hands two
 * kinds of links to an external VIEW intent instead of loading them in place, and swaps the page
 * for a tap-to-retry view on main-frame load errors or 404/500 responses. The back button steps
 * back through WebView history first, then returns to the previous fragment.
 */
package com.garsalix.djiremotecontrol.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class AgreementFragment extends Fragment implements View.OnClickListener {
    /**
     * Any link containing either marker is opened outside the WebView; the first matches the
     * marker as the first query parameter, the second as a later one.
     */
    private static final String URL_PASSWORD1 = "?YOUR_OPEN_TOKEN=YOUR_OPEN_TOKEN";
    private static final String URL_PASSWORD2 = "&YOUR_OPEN_TOKEN=YOUR_OPEN_TOKEN";
    /**
     * Links with this prefix carry their real target in a url query parameter, which is opened
     * externally.
     */
    private static final String URL_PASSWORD3 = "vendorapp://webview/open";
    private static final String USER_AGREEMENT_URL = "https://www.vendor.example/appUser";
    private static final String PRIVACY_POLICY_URL = "https://www.vendor.example/appPrivacy";

    private WebView mWebView;
    private TextView mTvTitle;
    private ConstraintLayout emptyView;
    /**
     * Defaults to the user agreement page.
     */
    private boolean isUserAgreement = true;

    private View mRootView;
    private BaseActivity currentActivity = null;
    public void setUserAgreement(boolean userAgreement) {
        isUserAgreement = userAgreement;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_agreement, container, false);
            init(mRootView);
        } else {
            ViewParent parent = mRootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }
        return mRootView;
    }


    //初始化
    private void init(View mRootView) {
        if (ContextHolder.getCurrentActivity() instanceof BaseActivity) {
            this.currentActivity = (BaseActivity) ContextHolder.getCurrentActivity();
        }

        mRootView.findViewById(R.id.user_agreement_fragment_back_img).setOnClickListener(this);
        mWebView = mRootView.findViewById(R.id.user_agreement_fragment_web_view);
        mTvTitle = mRootView.findViewById(R.id.user_agreement_fragment_title);
        // 空数据页面
        emptyView = mRootView.findViewById(R.id.user_agreement_fragment_webView_emptyView);
        // Tapping the retry view restores the WebView and reloads the page that failed.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmptyView(false);
                mWebView.reload();
            }
        });


        // 设置webview支持js
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置可包含变焦控制
        webSettings.setSupportZoom(true);
        // 设置可使用内置缩放机制
        webSettings.setBuiltInZoomControls(true);
        // 设置可设置默认缩放等级为最宽视图
        webSettings.setLoadWithOverviewMode(true);
        // 设置可支持DOM存储API
        webSettings.setDomStorageEnabled(true);

        mWebView.setWebViewClient(new CustomWebViewClient());

        loadUrl();

    }


    /**
     * Public so a caller can reload after changing isUserAgreement; the title is set to match the
     * chosen page, and any exception is caught and printed.
     */
    public void loadUrl(){
        try {
            mWebView.loadUrl(isUserAgreement ? USER_AGREEMENT_URL : PRIVACY_POLICY_URL);
            mTvTitle.setText(isUserAgreement ? "用户协议" : "隐私政策");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Back steps through WebView history while possible; only when there is no history does it
        // stop loading and return to the previous fragment.
        if (v.getId() == R.id.user_agreement_fragment_back_img) {
            // 判断 mWebView 是否能被返回
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                if (mWebView != null) {
                    mWebView.stopLoading();
                }
                if (currentActivity != null) {
                    currentActivity.backToLastFragment();
                }
            }
            // Posted on every back click, whether it went back in history or left the fragment.
            EventBus.getDefault().post("backToLogin");
        }
    }
    private class CustomWebViewClient extends WebViewClient {
        /**
         * Returning true keeps the WebView from loading the URL itself; false lets it load in
         * place.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 处理特定URL
            if (url.contains(URL_PASSWORD1) || url.contains(URL_PASSWORD2)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
                return true;
            }else if(url.contains(URL_PASSWORD3)){
                Uri uri = Uri.parse(url);
                String originUrl = uri.getQueryParameter("url");
                // A link with this prefix but no url parameter is still consumed, so nothing
                // opens.
                if(originUrl != null){
                    Uri content_url = Uri.parse(originUrl);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;
                }else{
                    return true;
                }

            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // A load error on the main document swaps the page for the retry view.
            if (request.isForMainFrame()) {
                showEmptyView(true);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // 处理HTTP错误
            if (request.isForMainFrame() && (errorResponse.getStatusCode() == 404 || errorResponse.getStatusCode() == 500)) {
                showEmptyView(true);
            }
        }
    }


    //空页面
    private void showEmptyView(boolean show) {
        // The WebView and the retry view are always shown exclusively of each other.
        mWebView.setVisibility(show ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
