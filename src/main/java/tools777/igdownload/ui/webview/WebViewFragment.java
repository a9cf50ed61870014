/*
 * Shows one web page in a NestedScrollWebView with a title, a back button and a progress bar.
 * onCreateView inflates the layout, configures the settings, installs clients that drive the
 * progress bar, then loads "key_load_url" and shows "key_title" from the arguments. If any step
 * throws, a toast appears through a BaseActivity host and an empty View is returned in place of
 * the layout. onBackPressed lets the host step back through page history, and onDestroy dismantles
 * the WebView.
 */
package tools777.igdownload.ui.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import tools777.igdownload.R;
import tools777.igdownload.base.BaseActivity;
import tools777.igdownload.widget.NestedScrollWebView;

public class WebViewFragment extends Fragment implements View.OnClickListener {
    private NestedScrollWebView mWebView;
    private ProgressBar pbFinishBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        try {
            view = inflater.inflate(R.layout.fragment_webview, container, false);
            mWebView = view.findViewById(R.id.nswv_content);
            pbFinishBar= view.findViewById(R.id.pb_finish_bar);
            TextView tvTitle=view.findViewById(R.id.tv_title);
            // This must run after mWebView is assigned, because it reads that view's settings.
            initWebView();

            View backIv = view.findViewById(R.id.iv_back);
            backIv.setOnClickListener(this);

            mWebView.setWebViewClient(new WebViewClient() {
                // Returning the default result keeps link navigation inside this WebView instead
                // of handing it to an external app.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //用WebView内部加载url
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // The bar shows on each page start and hides on finish, while
                    // onProgressChanged fills it in between.
                    pbFinishBar.setVisibility(View.VISIBLE);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    pbFinishBar.setVisibility(View.GONE);
                    super.onPageFinished(view, url);
                }
            });

            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    pbFinishBar.setProgress(newProgress);
                    super.onProgressChanged(view, newProgress);
                }

                // The empty override ignores the page's own title, so the title from the arguments
                // stays in place.
                @Override
                public void onReceivedTitle(WebView view, String title) {
                }
            });
            // Without arguments, nothing loads and the title keeps its layout default.
            if (getArguments() != null) {
                String loadUrl = getArguments().getString("key_load_url");
                tvTitle.setText(getArguments().getString("key_title"));
                mWebView.loadUrl(loadUrl);
            }
        } catch (Exception e) {
            // The toast appears only when the host is a BaseActivity. The bare View stands in for
            // the layout, so the fragment still has a view to return.
            FragmentActivity fragmentActivity = requireActivity();
            if (fragmentActivity instanceof BaseActivity) {
                ((BaseActivity) fragmentActivity).showToast(R.string.error_no_webview_hint);
            }
            view = new View(requireContext());
        }

        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        //设置  浏览的网页可以和手机进行交互
        webSettings.setJavaScriptEnabled(true);

        // Together these lay the page out at its declared viewport width and zoom out to fit the
        // screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The compatibility mode lets a secure page load some plain-HTTP subresources, as most
            // browsers do.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Blank content stops the current page before history is cleared. The view has to
            // leave its parent before destroy(), and nulling the field stops onBackPressed from
            // touching a destroyed view.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The isAdded check stops requireActivity from throwing if the click arrives after
                // the fragment has detached.
                if (isAdded()) {
                    requireActivity().onBackPressed();
                }
                break;


        }
    }

    /**
     * Returns true when it used the back press to go back one page in history, and false when the
     * caller should handle it.
     */
    boolean onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;

        } else {
            return false;
        }

    }
}
