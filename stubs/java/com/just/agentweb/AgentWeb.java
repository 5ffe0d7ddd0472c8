package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for AgentWeb (com.just.agentweb), which no reachable registry serves: the builder chain
 * PrivacyActivity calls, loading the page into a WebView with a thin progress line in the given
 * parent, and back() through the WebView's history.
 */
public class AgentWeb {
    private final WebView mWebView;

    private AgentWeb(WebView webView) {
        mWebView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Steps back in the page history; false when there is none left. */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public static class Builder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private int mIndicatorColor;
        private WebView mWebView;

        private Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        public Builder useDefaultIndicator(int color) {
            mIndicatorColor = color;
            return this;
        }

        /** Puts the WebView and, above it, a progress line of the indicator colour into the parent. */
        public Builder createAgentWeb() {
            FrameLayout layout = new FrameLayout(mActivity);
            mWebView = new WebView(mActivity);
            layout.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));

            ProgressBar progressBar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setProgressTintList(ColorStateList.valueOf(mIndicatorColor));
            int height = (int) (3 * mActivity.getResources().getDisplayMetrics().density);
            layout.addView(progressBar, new FrameLayout.LayoutParams(-1, height, Gravity.TOP));
            mParent.addView(layout, mLayoutParams);

            mWebView.getSettings().setJavaScriptEnabled(true);
            // Links open in this view, not in a browser.
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(newProgress < 100 ? ProgressBar.VISIBLE : ProgressBar.GONE);
                }
            });
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            mWebView.loadUrl(url);
            return new AgentWeb(mWebView);
        }
    }
}
